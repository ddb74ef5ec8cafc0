package com.alvatia.public_classes

import com.alvatia.intelligence.analytics.event.SdkError

object BehaviourStateMachine {

    @Volatile var state: AppState = AppState.IDLE

    /**
     * Parallelism is limited to 1, so the touch consumer and idle timer tasks never run at the
     * same time.
     */
    val scope: CoroutineScopeImpl = ScopeBuilder.scopeOf(
        CoroutineHelpers.combineContexts(NetworkUtils.supervisorJob(), CoroutineContexts.DEFAULT.limitedParallelism(1))
    )

    var sensorListener: SensorRecorder? = null

    val touchEvents: BufferedEventChannel = ChannelFactory.create(-1)
    var touchJob: LaunchedJob? = null

    init {
        CoroutineHelpers.launch(scope, CoroutineLabel("BehaviouralStateMachine_touchConsumer"), block = StateMachineTask(2, null, 2))
    }

    @Volatile var lastDetachTime: Long = 0L
    @Volatile var lastAttachTime: Long = 0L
    var idleTimerJob: LaunchedJob? = null

    fun attachSensorListener() {
        val permitted = try {
            (sensorListener ?: SensorRecorder(SdkCore.instance?.context).also {
                sensorListener = it
            }).startRecording()
        } catch (e: Exception) {
            SdkError("attachSensorListener", e.message)
            false
        }
        // If recording is refused or throws, the state is unchanged and no idle timer starts.
        if (!permitted) return

        state = AppState.ACTIVE

        // (Re)start idle timer
        idleTimerJob?.cancel(null)
        idleTimerJob = CoroutineHelpers.launch(scope, CoroutineLabel("BehaviouralStateMachine_idleTimer"), block = StateMachineTask(2, null, 4))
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
            // On failure the state is left as it was rather than set to IDLE.
            return
        }
        state = AppState.IDLE
    }
}
