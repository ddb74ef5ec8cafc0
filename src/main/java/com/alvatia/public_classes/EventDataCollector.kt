package com.alvatia.public_classes

import java.util.ArrayList
import java.util.LinkedHashMap

// Coroutine body that collects one behavioural signal, chosen by kind.
class EventDataCollector(
    val appContext: AppContext,
    val source: SessionSource,
    continuation: CoroutineContinuation?,
    val kind: Int
) : CoroutineLambda(2, continuation), TwoArgFunction {
    var label = 0

    /**
     * The first argument is ignored. Only the stored context, source and kind carry over.
     */
    override fun create(o: Any?, continuation: CoroutineContinuation): CoroutineContinuation {
        // kinds past the known signals all fall back to the last one
        return EventDataCollector(appContext, source, continuation, if (kind in 0..14) kind else 15)
    }

    override fun invoke(scope: Any?, completion: Any?): Any? {
        val continuation = completion as CoroutineContinuation
        return EventDataCollector(appContext, source, continuation, if (kind in 0..14) kind else 15)
            .invokeSuspend(UnitValue.INSTANCE)
    }

    override fun invokeSuspend(result: Any?): Any? {
        var outcome = result
        // label 0 is the first run. label 1 is the resume with the collector's result, and any
        // other value is invalid.
        if (label != 0) {
            if (label != 1) {
                throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            }
            ResultUtils.throwOnFailure(outcome)
        } else {
            ResultUtils.throwOnFailure(outcome)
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
                7 -> SensorDataSnapshot(0)
                8 -> TouchDataSnapshot(0)
                else -> -1
            }
            val call = SessionDataCall(source, null, signalKind)
            // label is set before calling collect, so that if the call suspends, the resume takes
            // the label 1 branch.
            label = 1
            outcome = SignalCollector.collect(signalName, id, defaultValue, call, this)
        }
        return outcome
    }
}
