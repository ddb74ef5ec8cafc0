/*
 * One alternative loan app, with a non-null name, logo URL and redirect URL from JSON.
 */
package com.valvalor.models

import com.google.gson.annotations.SerializedName

data class AlternateLoanApp(
    @SerializedName("name") val name: String,
    @SerializedName("logoUrl") val logoUrl: String,
    @SerializedName("redirectUrl") val redirectUrl: String,
)
