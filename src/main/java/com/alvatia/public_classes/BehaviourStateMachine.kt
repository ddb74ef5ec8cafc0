/*
 * Turns sensor recording on and off from touch activity. All of its coroutines share one
 * single-threaded supervisor scope, and a touch consumer starts on first use. attachSensorListener
 * starts recording and arms an idle timer, while detachSensorListener unregisters the listener and
 * returns the state to IDLE.
 */
package com.alvatia.public_classes

import android.os.SystemClock
import com.alvatia.intelligence.analytics.event.SdkError
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

object BehaviourStateMachine {

    @Volatile var state: AppState = AppState.IDLE

    /**
     * One-thread dispatch runs these coroutines one at a time, and the supervisor keeps a failing
     * child from cancelling the others.
     */
    val scope = CoroutineScope(
        SupervisorJob() + Dispatchers.Default.limitedParallelism(1)
    )

    var sensorListener: SensorRecorder? = null

    /**
     * Conflated, so a burst of touches collapses into one pending signal instead of queueing.
     */
    val touchEvents = Channel<Unit>(Channel.CONFLATED)
    var touchJob: Job? = null

    init {
        scope.launch(CoroutineName("BehaviouralStateMachine_touchConsumer")) {
            // Each touch while IDLE starts the sensors; the idle timer (task 4) stops them again.
            BackgroundTaskCoroutine2(2, null, 2).invoke(this)
        }
    }

    @Volatile var lastDetachTime: Long = 0L
    @Volatile var lastAttachTime: Long = 0L
    var idleTimerJob: Job? = null

    fun attachSensorListener() {
        val permitted = try {
            (sensorListener ?: SensorRecorder(IdentityManager.instance?.context).also {
                sensorListener = it
            }).startRecording()
        } catch (e: Exception) {
            SdkError("attachSensorListener", e.message)
            false
        }
        // A failed or refused start leaves state unchanged and arms no idle timer.
        if (!permitted) return

        state = AppState.ACTIVE

        // (Re)start idle timer
        idleTimerJob?.cancel(null)
        idleTimerJob = scope.launch(CoroutineName("BehaviouralStateMachine_idleTimer")) {
            // The sensors stop once no touch came for idleTimeoutSeconds.
            BackgroundTaskCoroutine2(2, null, 4).invoke(this)
        }
    }

    fun detachSensorListener() {
        try {
            val recorder = sensorListener
            if (recorder != null) {
                val sensorManager = recorder.sensorManager
                sensorManager?.unregisterListener(recorder.listener)
                SensorRecorder.isRecording = false
            }
        } catch (e: Exception) {
            SdkError("detachSensorListener", e.message)
            // On failure the state stays as it was instead of becoming IDLE.
            return
        }
        state = AppState.IDLE
    }

    /**
     * Times a capture the app started: when the configured capture time has passed since
     * captureStartedAt, the capture stops.
     */
    @Volatile
    var captureStartedAt = 0L
    var timeoutJob: Job? = null

    /**
     * Waits only the remaining part of the configured time, measured on the elapsedRealtime clock.
     * With 30 s configured and 15000 ms already passed since captureStartedAt, it delays 15000 ms.
     * A deadline already past gives a non-positive delay, which returns at once, and capture then
     * stops.
     */
    suspend fun onClientCaptureTimeout() {
        val timeoutMs = ConfigManager.settings.clientCaptureTimeoutInSecs * 1000
        delay(timeoutMs - (SystemClock.elapsedRealtime() - captureStartedAt))
        IdentityManager.stopCapture()
    }
}
