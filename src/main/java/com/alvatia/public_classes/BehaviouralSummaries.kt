package com.alvatia.public_classes

import com.google.gson.annotations.SerializedName
import java.util.concurrent.CopyOnWriteArrayList

// Parts of a behaviour upload (BehaviouralBiometricsData) that the behaviour capture fills.

/**
 * One batch of touch gestures, by kind: TouchEventListener records into one batch while
 * writeTouchDataLoop writes the other to the touch files, and the upload reads them back.
 */
data class StatsData(
    @SerializedName("a") val touchEvents: MutableList<MoveEvent> = CopyOnWriteArrayList(),
    @SerializedName("b") val clickEvents: MutableList<SingleTapEvent> = CopyOnWriteArrayList(),
    @SerializedName("c") val keyEvents: MutableList<LongPressEvent> = CopyOnWriteArrayList(),
    @SerializedName("d") val scrollEvents: MutableList<ScrollEvent> = CopyOnWriteArrayList(),
    @SerializedName("e") val swipeEvents: MutableList<FlingEvent> = CopyOnWriteArrayList()
) {
    fun moveEvents() = touchEvents
    fun singleTapEvents() = clickEvents
    fun longPressEvents() = keyEvents
    fun scrollEvents() = scrollEvents
    fun flingEvents() = swipeEvents
    val tapData get() = clickEvents
    val swipeData get() = swipeEvents
    val pinchData get() = touchEvents
    val longPressData get() = keyEvents
    val scrollData get() = scrollEvents
    val touchDataList: List<List<Any>> get() = listOf(touchEvents, clickEvents, keyEvents, scrollEvents, swipeEvents)

    fun isEmpty() = touchDataList.all { it.isEmpty() }

    /** Adds another batch's gestures to this one. */
    fun addAll(other: StatsData) {
        touchEvents.addAll(other.touchEvents)
        clickEvents.addAll(other.clickEvents)
        keyEvents.addAll(other.keyEvents)
        scrollEvents.addAll(other.scrollEvents)
        swipeEvents.addAll(other.swipeEvents)
    }

    fun clear() = touchDataList.forEach { (it as MutableList<*>).clear() }

    companion object {
        /** The core's gestureCollector: TouchEventListener takes its two batches from it. */
        fun newBatch() = StatsData()
    }
}

/** The seven calendar summaries PipelineInvoker makes, in its order. */
data class SummaryData(
    @SerializedName("a") val ngrams: Any?,
    @SerializedName("b") val ngrams2: Any?,
    @SerializedName("c") val velocity: Any?,
    @SerializedName("d") val quantiles: Any?,
    @SerializedName("e") val pressureArea: Any?,
    @SerializedName("f") val pressureArea2: Any?,
    @SerializedName("g") val onScreen: Any?
)

/** How long a view held focus (FocusChangeListener). */
data class FocusEvent(
    @SerializedName("a") val viewName: String,
    @SerializedName("b") val className: String,
    @SerializedName("c") val viewId: Int,
    @SerializedName("d") val duration: Long
)

typealias TrackedFocus = FocusEvent

/** A paste into a tracked input (ArrayUtils). */
data class ClipboardEvent(
    @SerializedName("a") val action: String,
    @SerializedName("b") val time: Long
)

data class MoveEvent(
    @SerializedName("a") val x: Float,
    @SerializedName("b") val y: Float,
    @SerializedName("c") val downTimeOne: Long,
    @SerializedName("d") val downTimeTwo: Long,
    @SerializedName("e") val pressure: Float,
    @SerializedName("f") val pointerCount: Int,
    @SerializedName("g") val eventTime: Long,
    @SerializedName("h") val touchMinor: Float,
    @SerializedName("i") val touchMajor: Float
)

data class SingleTapEvent(
    @SerializedName("a") val x: Float,
    @SerializedName("b") val y: Float,
    @SerializedName("c") val downTime: Long,
    @SerializedName("d") val pressure: Float,
    @SerializedName("e") val pointerCount: Int,
    @SerializedName("f") val eventTime: Long,
    @SerializedName("g") val touchMinor: Float,
    @SerializedName("h") val touchMajor: Float
)

data class LongPressEvent(
    @SerializedName("a") val x: Float,
    @SerializedName("b") val y: Float,
    @SerializedName("c") val downTime: Long,
    @SerializedName("d") val pressure: Float,
    @SerializedName("e") val eventTime: Long,
    @SerializedName("f") val touchMinor: Float,
    @SerializedName("g") val touchMajor: Float
)

data class ScrollEvent(
    @SerializedName("a") val eventOneX: Float,
    @SerializedName("b") val eventOneY: Float,
    @SerializedName("c") val eventTwoX: Float,
    @SerializedName("d") val eventTwoY: Float,
    @SerializedName("e") val distanceX: Float,
    @SerializedName("f") val distanceY: Float,
    @SerializedName("g") val downTimeEventOne: Long,
    @SerializedName("h") val downTimeEventTwo: Long,
    @SerializedName("i") val pressureOne: Float,
    @SerializedName("j") val pressureTwo: Float,
    @SerializedName("k") val eventTimeOne: Long,
    @SerializedName("l") val eventTimeTwo: Long,
    @SerializedName("m") val touchMinorOne: Float,
    @SerializedName("n") val touchMajorOne: Float,
    @SerializedName("o") val touchMinorTwo: Float,
    @SerializedName("p") val touchMajorTwo: Float
)

/** A sensor sample as SensorWriteLoop reads it; wrap gives the form the upload carries. */
class SensorReading(val timestamp: Long, val values: ArrayList<Float>) {
    companion object {
        fun wrap(reading: SensorReading) = BehaviouralSensorData(reading.timestamp, reading.values)
    }
}

/** Keystroke timing per text field: elapsedRealtime → change marker, never the characters. */
class TextInputTracker {
    val tagLog: MutableMap<String, String> = java.util.concurrent.ConcurrentHashMap()
    val tagLogsByView: MutableMap<String, MutableMap<String, String>> = java.util.concurrent.ConcurrentHashMap()

    companion object {
        /** The tracker of the running capture; TextChangeListener records only while one exists. */
        @Volatile
        var limitedInstance: TextInputTracker? = null
    }
}

/** What FocusChangeListener times: when focus came and how long it stayed, for engine's list. */
open class FocusTracker {
    @Volatile
    var focusStartTime = 0L
    @Volatile
    var focusDuration = 0L
    val engine: FileManager? get() = FileManager
}

/** TouchEventListener's pair of gesture batches. */
typealias BundleEntry<A, B> = Pair<A, B>

/** The provider PipelineInvoker's collectors read the device through (the SDK's SessionSource). */
class InputSource(val contextHolder: kotlin.Lazy<DeviceContext>) {
    constructor(context: android.content.Context) : this(lazy { DeviceContext(context) })
}

typealias SessionSource = InputSource
