/*
 * Holds a TaiChi check result: an overall verdict, a runtime-indicator flag and lists of found
 * installs, files and classes, under keys a to e.
 */
package com.alvatia.public_classes

import com.google.gson.annotations.SerializedName

data class TaiChiResponse(
    @SerializedName("a") val taiChiDetectionResult: Boolean,
    @SerializedName("b") val taiChiInstalls: List<String>,
    @SerializedName("c") val taiChiFiles: List<String>,
    @SerializedName("d") val hasTaiChiRuntimeIndicators: Boolean,
    @SerializedName("e") val taiChiClassPresence: List<String>
)
