/*
 * Gson-mapped result of a Riru check, read from JSON whose keys are the single letters a to d.
 */
package com.alvatia.public_classes

import com.google.gson.annotations.SerializedName

data class RiruResponse(
    @SerializedName("a") val riruDetectionResult: Boolean,
    @SerializedName("b") val riruFilePaths: List<String>,
    @SerializedName("c") val riruDirectories: List<String>,
    @SerializedName("d") val isRiruRunning: Boolean
)
