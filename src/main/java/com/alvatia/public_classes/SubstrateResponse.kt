/*
 * Carries a substrate detection flag together with the file paths and library names behind it,
 * serialized by Gson under keys a, b and c.
 */
package com.alvatia.public_classes

import com.google.gson.annotations.SerializedName

data class SubstrateResponse(
    @SerializedName("a")
    val substrateDetectionResult: Boolean,

    @SerializedName("b")
    private val substrateFilePaths: List<String>,

    @SerializedName("c")
    private val substrateLibraries: List<String>
)
