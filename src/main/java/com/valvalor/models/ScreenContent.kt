/*
 * Describes one screen from JSON, with its identifiers, display content and consents; every field
 * defaults to null, so absent keys give null rather than empty lists.
 */
package com.valvalor.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class ScreenContent(
    @SerializedName("screen") @Expose val screen: String? = null,
    @SerializedName("screenName") @Expose val screenName: String? = null,
    @SerializedName("displayContent") @Expose val displayContent: List<DisplayContent>? = null,
    @SerializedName("consents") @Expose val consents: List<Consent>? = null
)
