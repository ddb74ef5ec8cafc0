package com.alvatia.public_classes

import java.util.ArrayList
import java.util.LinkedHashMap
import kotlinx.coroutines.CoroutineScope

// Coroutine body that collects one behavioural signal, chosen by kind.
class EventDataCollector(
    val appContext: AppContext,
    val inputSource: SessionSource,
    tempCallback: Any?,
    val identifier: Int
) : suspend (CoroutineScope) -> Any? {

    /**
     * The scope is ignored. Only the stored context, source and kind carry over.
     */
    override suspend fun invoke(scope: CoroutineScope): Any? {
        // kinds past the known signals all fall back to the last one
        val kind = identifier
        val source = inputSource
        val signalKind = if (kind in 0..14) kind else 15
        val id = appContext.id
        val signalName = when (signalKind) {
            0 -> "getClipboardEventData"
            1 -> "getFocusTrackerData"
            2 -> "getFrameRate"
            3 -> "getSystemNavigationMode"
            4 -> "userInputData"
            5 -> "userInputMappedData"
            6 -> "behaviouralApiHitCheck"
            7 -> "allSensorData"
            8 -> "allTouchData"
            9 -> "getEventsNext30Days"
            10 -> "getPastEventsCount"
            11 -> "getEventFor30Days"
            12 -> "getRepetitiveEventsLast30Days"
            13 -> "getTotalEventsCount"
            14 -> "getTotalEventsWithMultipleAttendees"
            else -> "getWeekdayEventsLast30Days"
        }
        // value reported when the signal cannot be collected
        val defaultValue: Any = when (signalKind) {
            0 -> ArrayList<Any?>()
            1 -> ArrayList<Any?>()
            2 -> 0.0
            3 -> ""
            4 -> LinkedHashMap<Any?, Any?>()
            5 -> LinkedHashMap<Any?, Any?>()
            6 -> false
            7 -> AllSensorsData()
            8 -> StatsData()
            else -> -1
        }
        val call = SessionDataCall(source, null, signalKind)
        return SignalCollector.collect(signalName, id, defaultValue, call)
    }
}
