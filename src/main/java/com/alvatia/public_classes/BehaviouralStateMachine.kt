package com.alvatia.public_classes

import android.os.SystemClock
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay

/**
 * Times a capture the app started: when the configured capture time has passed since
 * captureStartedAt, the capture stops.
 */
object BehaviouralStateMachine {
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    @Volatile
    var captureStartedAt = 0L
    var timeoutJob: Job? = null

    suspend fun onClientCaptureTimeout() {
        val timeoutMs = ConfigManager.settings.clientCaptureTimeoutInSecs * 1000
        delay(timeoutMs - (SystemClock.elapsedRealtime() - captureStartedAt))
        IdentityManager.stopCapture()
    }
}
