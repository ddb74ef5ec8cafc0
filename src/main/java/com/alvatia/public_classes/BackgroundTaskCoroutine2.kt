package com.alvatia.public_classes

import android.os.SystemClock
import com.alvatia.intelligence.analytics.event.SdkError
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Suspend lambda shared by several background tasks; [taskIndex] selects the body that runs.
 */
class BackgroundTaskCoroutine2(
    i: Int,
    j: Continuation<*>?,
    val taskIndex: Int
) : suspend (CoroutineScope) -> Any? {

    // Each start runs its own body with the same taskIndex, so concurrent runs never share state.
    override suspend fun invoke(scope: CoroutineScope): Any? = invokeSuspend(Unit)

    suspend fun invokeSuspend(result: Any?): Any? {
        var o = result
        when (taskIndex) {
            2 -> {
                // Each touch event is consumed in turn; the loop ends only with its channel.
                for (touch in BehaviourStateMachine.touchEvents) {
                    try {
                        // Branches on the declaration order of the current state
                        when (BehaviourStateMachine.state.ordinal) {
                            0 -> BehaviourStateMachine.attachSensorListener()
                            // Ordinal 1 keeps at most one idle timer: a new one starts only when
                            // none exists or the previous one is no longer active.
                            1 -> {
                                val d =
                                    BehaviourStateMachine.idleTimerJob
                                if (d == null || !d.isActive) {
                                    val d1 =
                                        BehaviourStateMachine.idleTimerJob
                                    if (d1 != null) {
                                        // A stale, inactive job is cancelled before its reference
                                        // is overwritten.
                                        d1.cancel(null)
                                    }
                                    // Task 4 runs the idle countdown on the state machine's own
                                    // scope.
                                    BehaviourStateMachine.idleTimerJob = BehaviourStateMachine.scope.launch(
                                        CoroutineName("BehaviouralStateMachine_idleTimer")
                                    ) { BackgroundTaskCoroutine2(2, null, 4).invoke(this) }
                                }
                            }
                            else -> throw NoWhenBranchMatchedException()
                        }
                    } catch (e: Exception) {
                        // Errors are caught per event so one failure does not end the touch
                        // consumer loop.
                        val message = e.message
                        val e1 = SdkError("touchConsumer", message)
                    }
                }
                return Unit
            }
            /* Not in the build: needs SessionUploadRequest over ContextHolder(null) (the build's SessionUploadRequest runs a SessionMetadata, which needs a Context) -- the hooking scan under a new request id
            3,
            14 -> {
                val hz = ContextHolder(null)
                // Each upload request gets a new random UUID, so two runs never share an
                // id.
                val s = UUID.randomUUID().toString()
                val c = AppContext(s)
                val zy = SessionUploadRequest(c, hz, null)
                coroutineScope { zy.invoke(this) }
                return Unit
            }
            */
            4 -> {
                val a: Any? = Unit
                do {
                    // Remaining idle time in ms, for example 30 s timeout and 12 000 ms since
                    // detach gives 30 000 − 12 000 = 18 000. elapsedRealtime is monotonic, so
                    // wall-clock changes do not affect it.
                    val l =
                        ConfigManager.settings.idleTimeoutSeconds * 1000 - (SystemClock.elapsedRealtime() - BehaviourStateMachine.lastDetachTime)
                    // When the time is used up, the listener is detached only if the state is
                    // still ACTIVE.
                    if (l <= 0) {
                        if (BehaviourStateMachine.state == AppState.ACTIVE) {
                            BehaviourStateMachine.detachSensorListener()
                        }
                        return a
                    }
                    delay(l)
                } while (BehaviourStateMachine.state == AppState.ACTIVE)
                return a
            }
            5 -> {
                val a: Any? = Unit
                do {
                    // Same countdown measured from lastAttachTime with the client capture timeout.
                    var l = ConfigManager.settings.clientCaptureTimeoutInSecs * 1000 - (SystemClock.elapsedRealtime() - BehaviourStateMachine.lastAttachTime)
                    if (l <= 0) {
                        if (SensorRecorder.isRecording) {
                            val s = "Client capture auto-stopped after " + ConfigManager.settings
                                .clientCaptureTimeoutInSecs + "s of user inactivity (client never called stop)"
                            // Capture is stopped only when a client instance exists; otherwise the
                            // task just ends.
                            if (IdentityManager.instance != null) {
                                IdentityManager.stopCapture()
                            }
                        }
                        return a
                    }
                    // Sleeps at most 10 s per round, so isRecording is checked again at least that
                    // often. For example 300 s timeout and 5 s elapsed gives 295 000 ms, cut to 10
                    // 000.
                    l = Math.min(l, 10000.toLong())
                    delay(l)
                } while (SensorRecorder.isRecording)
                return a
            }
            /* Not in the build: needs FrameWaiter and FrameCallback (exist nowhere; their callers name only four counters and a flag, not what they measure) -- a wait on Choreographer's frame callbacks whose result is returned
            7 -> {
                val dt = FrameWaiter(suspendCancellableCoroutine { it })
                val ref = Ref.BooleanRef()
                try {
                    // Choreographer.getInstance needs a thread with a Looper; any
                    // exception while posting is swallowed and the wait below still
                    // proceeds.
                    val instance = Choreographer.getInstance()
                    val ref1 = Ref.LongRef()
                    val ref2 = Ref.LongRef()
                    val ref3 = Ref.IntRef()
                    val ref4 = Ref.IntRef()
                    instance.postFrameCallback(
                        FrameCallback(
                            ref1,
                            ref2,
                            ref3,
                            ref4,
                            instance,
                            ref,
                            dt
                        )
                    )
                } catch (e: Exception) {
                }
                o = dt.await()
                return o
            }
            */
            8 -> {
                val cv = IdentityManager.instance
                if (cv != null) {
                    val yv = ExecutionMode.BACKGROUND
                    cv.launchSession(yv)
                }
                return Unit
            }
            9 -> {
                // Waits 3 s before deciding the source.
                delay(3000.toLong())
                val h = SourceTracker
                var c: CallerType
                // The current source is read under the tracker's lock.
                synchronized(h) {
                    c = SourceTracker.currentSource
                }
                // BACKGROUND_SERVICE is only a fallback: any source set during the 3 s wait is
                // kept.
                if (c == CallerType.UNKNOWN) {
                    h.setSource(CallerType.BACKGROUND_SERVICE)
                }
                return Unit
            }
            /* Not in the build: needs DeviceScanAggregator (kept out) -- the device scan's result, returned as the task's result
            12 -> {
                // The awaited upload result is returned as the task's result.
                o = coroutineScope { DeviceScanAggregator(2, null).invoke(this) }
                return o
            }
            */
            15,
            16 -> {
                // Returns whatever fetchConfig produces.
                o = ConfigManager.fetchConfig()
                return o
            }
            else -> {
                // Suspends for the longest possible delay, so only cancellation ends this
                // body.
                while (true) {
                    delay(Long.MAX_VALUE)
                }
            }
        }
    }
}
