package com.alvatia.public_classes

import com.google.gson.annotations.SerializedName
import com.alvatia.intelligence.behavioural.model.CaptureContext

/**
 * Parameters of a behavioural capture.
 *
 * @property captureId The unique identifier for the capture.
 * @property captureStartTime The timestamp when the capture started.
 * @property captureStopTime The timestamp when the capture stopped.
 * @property captureStartScreen The screen where the capture started.
 * @property captureStopScreen The screen where the capture stopped.
 * @property chunkId The chunk identifier, which may be null.
 * @property captureContext The capture context data, which may be null.
 */
data class CaptureParamsBehavioural(
    @SerializedName("a")
    val captureId: String = "",
    @SerializedName("b")
    val captureStartTime: Long = -1L,
    @SerializedName("c")
    val captureStopTime: Long = -1L,
    @SerializedName("d")
    val captureStartScreen: String = "",
    @SerializedName("e")
    val captureStopScreen: String = "",
    @SerializedName("f")
    var chunkId: Int? = null,
    @SerializedName("g")
    val captureContext: CaptureContext? = null,
)
