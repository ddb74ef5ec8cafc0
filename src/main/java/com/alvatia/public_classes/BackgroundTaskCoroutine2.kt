package com.alvatia.public_classes

import android.os.SystemClock
import android.view.Choreographer
import com.alvatia.intelligence.analytics.event.SdkError
import java.util.UUID
import kotlin.jvm.internal.Ref

/**
 * Suspend lambda shared by several background tasks; [taskIndex] selects the body that runs.
 */
class BackgroundTaskCoroutine2(
    i: Int,
    j: Continuation<*>?,
    val taskIndex: Int
) : SuspendLambdaBase2(i, j), BinaryFunction {
    /**
     * Resume point: 0 before the first run, 1 after a suspension; any other value makes a resume
     * throw.
     */
    var label = 0

    override fun create(o: Any?, j: Continuation<*>): Continuation<*> {
        // Each start gets a fresh instance with the same taskIndex, so concurrent runs never share
        // a label.
        return BackgroundTaskCoroutine2(2, j, taskIndex)
    }

    override fun invoke(o: Any?, o1: Any?): Any? {
        val ja = o as CoroutineScope
        val j = o1 as Continuation<*>
        val next = BackgroundTaskCoroutine2(2, j, taskIndex)
        // These bodies can finish, so their result is passed through. Tasks 2 and the default only
        // ever return COROUTINE_SUSPENDED, so that is returned for them directly.
        when (taskIndex) {
            3,
            4,
            5,
            7,
            8, 9, 12, 14, 15, 16 -> return next.invokeSuspend(Unit)
        }
        next.invokeSuspend(Unit)
        return CoroutineSingletons.COROUTINE_SUSPENDED
    }

    override fun invokeSuspend(result: Any?): Any? {
        var o = result
        when (taskIndex) {
            2 -> {
                val ka = CoroutineSingletons.COROUTINE_SUSPENDED
                when (label) {
                    0 -> {
                        ResultKt.throwOnFailure(result)
                        val h0 = BehaviourStateMachine.touchEvents
                        label = 1
                        // If the first send on touchEvents completes without suspending, execution
                        // falls into the loop below just as a resume with label 1 would.
                        if (h0.send(this) === ka) {
                            return ka
                        }
                    }
                    1 -> {
                        ResultKt.throwOnFailure(result)
                    }
                    else -> {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                }
                var h = BehaviourStateMachine.touchEvents
                do {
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
                                    BehaviourStateMachine.idleTimerJob = ResultKt.launch(
                                        BehaviourStateMachine.scope,
                                        CoroutineLabel("BehaviouralStateMachine_idleTimer"),
                                        null,
                                        BackgroundTaskCoroutine2(2, null, 4),
                                        2
                                    )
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
                    h = BehaviourStateMachine.touchEvents
                    label = 1
                } while (h.send(this) !== ka)
                return ka
            }
            3,
            14 -> {
                val ka = CoroutineSingletons.COROUTINE_SUSPENDED
                when (label) {
                    0 -> {
                        ResultKt.throwOnFailure(result)
                        val hz = ContextHolder(null)
                        // Each upload request gets a new random UUID, so two runs never share an
                        // id.
                        val s = UUID.randomUUID().toString()
                        val c = AppContext(s)
                        val zy = SessionUploadRequest(c, hz, null)
                        label = 1
                        if (CoroutineScopes.upload(zy, this) === ka) {
                            return ka
                        }
                    }
                    1 -> {
                        ResultKt.throwOnFailure(result)
                    }
                    else -> {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                }
                return Unit
            }
            4 -> {
                val a: Any? = Unit
                val ka = CoroutineSingletons.COROUTINE_SUSPENDED
                when (label) {
                    0 -> {
                        ResultKt.throwOnFailure(result)
                    }
                    1 -> {
                        ResultKt.throwOnFailure(result)
                        if (BehaviourStateMachine.state != AppState.ACTIVE) {
                            return a
                        }
                    }
                    else -> {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                }
                do {
                    // Remaining idle time in ms, for example 30 s timeout and 12 000 ms since
                    // detach gives 30 000 − 12 000 = 18 000. elapsedRealtime is monotonic, so
                    // wall-clock changes do not affect it.
                    val l =
                        ConfigManager.getSettings().idleTimeoutSeconds * 1000 - (SystemClock.elapsedRealtime() - BehaviourStateMachine.lastDetachTime)
                    // When the time is used up, the listener is detached only if the state is
                    // still ACTIVE.
                    if (l <= 0) {
                        if (BehaviourStateMachine.state == AppState.ACTIVE) {
                            BehaviourStateMachine.detachSensorListener()
                        }
                        return a
                    }
                    label = 1
                    if (ArraysKtBase.delay(l, this) === ka) {
                        return ka
                    }
                } while (BehaviourStateMachine.state == AppState.ACTIVE)
                return a
            }
            5 -> {
                val a: Any? = Unit
                val ka = CoroutineSingletons.COROUTINE_SUSPENDED
                when (label) {
                    0 -> {
                        ResultKt.throwOnFailure(result)
                    }
                    1 -> {
                        ResultKt.throwOnFailure(result)
                        if (!SensorDataStore.isRecording) {
                            return a
                        }
                    }
                    else -> {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                }
                do {
                    // Same countdown measured from lastAttachTime with the inactivity timeout.
                    var l = ConfigManager.getSettings().inactivityTimeoutSeconds * 1000 - (SystemClock.elapsedRealtime() - BehaviourStateMachine.lastAttachTime)
                    if (l <= 0) {
                        if (SensorDataStore.isRecording) {
                            val s = "Client capture auto-stopped after " + ConfigManager.getSettings()
                                .inactivityTimeoutSeconds + "s of user inactivity (client never called stop)"
                            // Capture is stopped only when a client instance exists; otherwise the
                            // task just ends.
                            if (SdkClient.instance != null) {
                                SdkClient.stopCapture()
                            }
                        }
                        return a
                    }
                    // Sleeps at most 10 s per round, so isRecording is checked again at least that
                    // often. For example 300 s timeout and 5 s elapsed gives 295 000 ms, cut to 10
                    // 000.
                    l = Math.min(l, 10000.toLong())
                    label = 1
                    if (ArraysKtBase.delay(l, this) === ka) {
                        return ka
                    }
                } while (SensorDataStore.isRecording)
                return a
            }
            7 -> {
                val ka = CoroutineSingletons.COROUTINE_SUSPENDED
                when (label) {
                    0 -> {
                        ResultKt.throwOnFailure(result)
                        // label is set before the callback is posted, because the frame callback
                        // may resume this continuation through dt.
                        label = 1
                        val dt = FrameWaiter(BlobConverter.suspendCancellable(this))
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
                        val await = dt.await()
                        if (await === ka) {
                            return ka
                        }
                        o = await
                    }
                    1 -> {
                        ResultKt.throwOnFailure(result)
                        o = result
                    }
                    else -> {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                }
                return o
            }
            8 -> {
                val o1 = CoroutineSingletons.COROUTINE_SUSPENDED
                when (label) {
                    0 -> {
                        ResultKt.throwOnFailure(result)
                        val cv = SdkClient.instance
                        if (cv != null) {
                            val yv = ExecutionMode.PUSH_BACKGROUND
                            label = 1
                            if (SdkClient.launchSession(cv,
                                    yv,
                                    false,
                                    this,
                                    2) === o1
                            ) {
                                return o1
                            }
                        }
                    }
                    1 -> {
                        ResultKt.throwOnFailure(result)
                    }
                    else -> {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                }
                return Unit
            }
            9 -> {
                val o1 = CoroutineSingletons.COROUTINE_SUSPENDED
                when (label) {
                    0 -> {
                        ResultKt.throwOnFailure(result)
                        label = 1
                        // Waits 3 s before deciding the source.
                        if (ArraysKtBase.delay(3000.toLong(), this) === o1) {
                            return o1
                        }
                    }
                    1 -> {
                        ResultKt.throwOnFailure(result)
                    }
                    else -> {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                }
                val h = SourceTracker.instance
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
            12 -> {
                val ka = CoroutineSingletons.COROUTINE_SUSPENDED
                when (label) {
                    0 -> {
                        ResultKt.throwOnFailure(result)
                        label = 1
                        // The awaited upload result is returned as the task's result.
                        val await2 = CoroutineScopes.upload(DeviceScanAggregator(2, null), this)
                        if (await2 === ka) {
                            return ka
                        }
                        o = await2
                    }
                    1 -> {
                        ResultKt.throwOnFailure(result)
                        o = result
                    }
                    else -> {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                }
                return o
            }
            15,
            16 -> {
                val ka = CoroutineSingletons.COROUTINE_SUSPENDED
                when (label) {
                    0 -> {
                        ResultKt.throwOnFailure(result)
                        val a = ConfigManager.instance
                        label = 1
                        // Returns whatever fetchConfig produces, either directly or on resume.
                        val await3 = a.fetchConfig(this)
                        if (await3 === ka) {
                            return ka
                        }
                        o = await3
                    }
                    1 -> {
                        ResultKt.throwOnFailure(result)
                        o = result
                    }
                    else -> {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                }
                return o
            }
            else -> {
                val ka = CoroutineSingletons.COROUTINE_SUSPENDED
                when (label) {
                    0,
                    1 -> {
                        ResultKt.throwOnFailure(result)
                        // Suspends for the longest possible delay, so only cancellation ends this
                        // body. If delay returns without suspending, it is entered again.
                        do {
                            label = 1
                        } while (ArraysKtBase.delay(Long.MAX_VALUE, this) !== ka)
                        return ka
                    }
                    else -> {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                }
            }
        }
    }
}
