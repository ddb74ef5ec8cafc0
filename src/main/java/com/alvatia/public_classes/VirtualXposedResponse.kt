/*
 * Gson-mapped result holding two flags and a string list under single-letter JSON keys.
 */
package com.alvatia.public_classes

import com.google.gson.annotations.SerializedName

data class VirtualXposedResponse(
    @SerializedName("a") val virtualXposedDetectionResult: Boolean,
    @SerializedName("b") val hasVirtualXposedIndicators: Boolean,
    @SerializedName("c") val virtualXposedFiles: List<String>
)
