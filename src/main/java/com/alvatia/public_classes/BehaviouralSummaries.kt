package com.alvatia.public_classes

import com.google.gson.annotations.SerializedName

// Parts of a behaviour upload (BehaviouralBiometricsData) that the behaviour capture fills.

/** Touch gestures of a capture, by kind. */
data class StatsData(
    @SerializedName("a") val tapData: List<Any> = emptyList(),
    @SerializedName("b") val swipeData: List<Any> = emptyList(),
    @SerializedName("c") val pinchData: List<Any> = emptyList(),
    @SerializedName("d") val longPressData: List<Any> = emptyList(),
    @SerializedName("e") val scrollData: List<Any> = emptyList()
)

/** The seven summaries of a capture, in the order PipelineInvoker makes them. */
data class SummaryData(
    @SerializedName("a") val ngrams: Any?,
    @SerializedName("b") val ngrams2: Any?,
    @SerializedName("c") val velocity: Any?,
    @SerializedName("d") val quantiles: Any?,
    @SerializedName("e") val pressureArea: Any?,
    @SerializedName("f") val pressureArea2: Any?,
    @SerializedName("g") val onScreen: Any?
)

/** A focus change of a tracked input field. */
data class TrackedFocus(
    @SerializedName("a") val viewId: String,
    @SerializedName("b") val hasFocus: Boolean,
    @SerializedName("c") val time: Long
)

/** A copy or paste the capture saw. */
data class ClipboardEvent(
    @SerializedName("a") val action: String,
    @SerializedName("b") val time: Long
)
