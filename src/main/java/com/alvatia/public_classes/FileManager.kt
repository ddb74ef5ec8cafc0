package com.alvatia.public_classes

import com.alvatia.intelligence.behavioural.model.CaptureContext
import kotlinx.coroutines.flow.MutableStateFlow
import java.util.concurrent.atomic.AtomicReference

/**
 * State of the behaviour capture: the running session and the context the app set for it.
 */
object FileManager {
    val captureContext = AtomicReference<CaptureContext?>(null)
    val identityManager = MutableStateFlow<IdentityManager?>(null)

    @Volatile
    var currentCapture: CaptureSession? = null
    @Volatile
    var isCapturing = false

    // TODO(behaviour job): the sensor/touch recording is not in the build yet; this marks the
    // session running and starts the behaviour monitor.
    suspend fun startClientCapture(session: CaptureSession) {
        currentCapture = session
        isCapturing = true
        IdentityManager.behaviourMonitor?.start()
    }

    fun stopClientCapture() {
        isCapturing = false
        currentCapture = null
    }
}
