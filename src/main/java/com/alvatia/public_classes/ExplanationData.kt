/*
 * Holds a nullable root result, a message string, a proximity state and a mock-location result,
 * which Gson maps to keys a to d.
 */
package com.alvatia.public_classes

import com.google.gson.annotations.SerializedName

data class ExplanationData(
    @SerializedName("a")
    private val rootMessage: RootDetectionResponse?,
    @SerializedName("b")
    private val hookingMessage: String,
    @SerializedName("c")
    private val hookingDetectionResponse: ProximityState,
    @SerializedName("d")
    private val mockLocationResponse: MockLocationResponse
)
