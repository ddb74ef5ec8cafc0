package com.valvalor.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/** One text of a screen's content (ScreenContent.displayContent), as PreferenceStore reads it. */
data class DisplayContent(
    @SerializedName("key") @Expose val key: String? = null,
    @SerializedName("value") @Expose val value: String? = null
)
