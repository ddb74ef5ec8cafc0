package com.valvalor.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/** One consent text of a screen's content (ScreenContent.consents), as PreferenceStore reads it. */
data class Consent(
    @SerializedName("key") @Expose val key: String? = null,
    @SerializedName("value") @Expose val value: String? = null
)
