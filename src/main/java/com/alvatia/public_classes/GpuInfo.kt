/*
 * Holds nullable GPU renderer, vendor and version strings under short Gson keys.
 */
package com.alvatia.public_classes

import com.google.gson.annotations.SerializedName

data class GpuInfo(
    @SerializedName("a") val renderer: String?,
    @SerializedName("b") val vendor: String?,
    @SerializedName("c") val version: String?
)
