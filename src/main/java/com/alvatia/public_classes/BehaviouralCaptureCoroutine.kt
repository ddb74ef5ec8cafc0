/*
 * Builds and sends one behavioural biometrics request per call to run(). It reads the shared
 * manager state and gives SDK initialisation one extra second. It then gathers device parameters
 * and attaches real capture metadata only for a client start or stop trigger that has a session.
 * Otherwise it attaches placeholder capture fields. After a successful stop response, the shared
 * RecordingStatus session and listener flags are cleared, but only if this run's session is still
 * the active one.
 */
package com.alvatia.public_classes

import com.alvatia.intelligence.analytics.event.SdkError
import com.alvatia.public_classes.common.EventMetric
import com.alvatia.intelligence.network.ResponseStatus
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay
import java.util.UUID
import java.util.concurrent.atomic.AtomicInteger

/**
 * Sends one behavioural payload per run; failures other than cancellation are recorded as metrics
 * and never rethrown.
 */
internal class BehaviouralCaptureCoroutine(
    private val initialSession: SerialLoader?,
    private val initialEvent: IntelligenceRequest,
    private val startTimeMs: Long,
    private val stopTimeMs: Long,
    private val startScreenName: String,
    private val stopScreenName: String,
    private val forcedStart: Boolean
) {

    suspend fun run() {
        // With no manager state the run ends silently and no metric is recorded.
        val manager = RecordingStatus.managerState.value ?: return
        val session = initialSession
        val event = initialEvent

        // A fresh random id per run serves as the request id and is reused in every metric and
        // error this run records.
        val tempAppcontext = AppContext(UUID.randomUUID().toString())
        // Every timeTaken below is measured from this point, so it includes the one-second wait
        // and the device parameter collection.
        val startEventTime = System.currentTimeMillis()

        try {

            if (!manager.sdkInitialized) {
                // Give initialisation one more second before giving up
                delay(1000)

                if (!manager.sdkInitialized) {
                    // Thrown inside the try, so it is caught below and turned into an error
                    // EventMetric rather than escaping run().
                    throw RuntimeException("Sign3 SDK was not initialized")
                }
            }

            val provider = manager.inputSource.value
            val dd = DeviceIdUtils.runTraced("getDeviceParams", tempAppcontext) {
                DeviceIdUtils.fetchDeviceParams(tempAppcontext, provider)
            }

            val requestContext = ContextMapper.map(manager.context)
            val dp = dd.behaviouralBiometricsData
            val params: DeviceParamsBehavioural
            // Real capture metadata needs both a session and a client start/stop trigger; the cast
            // of captureId throws if it is not a String, which also lands in the catch below.
            if (session != null && (event.source == PushTrigger.SENSOR_LISTENING_START_BY_CLIENT || event.source == PushTrigger.SENSOR_LISTENING_STOP_BY_CLIENT)) {
                val captureParams = CaptureParamsBehavioural(
                    captureId = session.captureId as String,
                    captureStartTime = startTimeMs,
                    captureStopTime = stopTimeMs,
                    captureStartScreen = startScreenName,
                    captureStopScreen = stopScreenName,
                    captureContext = RecordingStatus.captureContext.get()
                )
                params = DeviceParamsBehavioural(
                    behaviouralBiometricsData = dp,
                    captureParamsBehavioural = captureParams
                )
            } else {
                // Empty strings and -1 times mark a payload that has no client capture attached;
                // captureContext keeps its default.
                params = DeviceParamsBehavioural(
                    behaviouralBiometricsData = dp,
                    captureParamsBehavioural = CaptureParamsBehavioural(captureId = "", captureStartTime = -1L, captureStopTime = -1L, captureStartScreen = "", captureStopScreen = "")
                )
            }
            val behavioural = AndroidBehaviouralRequest(
                tempAppcontext.id,
                manager.sessionId,
                params,
                requestContext
            )
            // Returns after the device parameters are collected but before sending or recording
            // anything, unless the run was forced.
            if (!RecordingStatus.isActive(dd.behaviouralBiometricsData)  && !forcedStart) return
            if (session != null && (event.source == PushTrigger.SENSOR_LISTENING_START_BY_CLIENT || event.source == PushTrigger.SENSOR_LISTENING_STOP_BY_CLIENT)) {
                // Uses the same condition as the metadata branch, so only real captures consume
                // chunk ids; incrementAndGet is atomic across concurrent runs, e.g. a counter at 0
                // yields chunk 1.
                val nextChunkId = (session.chunkCounter as AtomicInteger).incrementAndGet()
                params.captureParamsBehavioural.chunkId = nextChunkId
            }

            val debugMsg = "ID: ${params.captureParamsBehavioural.captureId}, " +
                    "Chunk ID: ${params.captureParamsBehavioural.chunkId}, " +
                    "Start Time: ${params.captureParamsBehavioural.captureStartTime}, " +

                    "Stop Time: ${params.captureParamsBehavioural.captureStopTime}, " +
                    "Start Screen:${params.captureParamsBehavioural.captureStartScreen}, " +
                    "Stop Screen: ${params.captureParamsBehavioural.captureStopScreen}, " +
                    "Context: ${params.captureParamsBehavioural.captureContext?.name}, " +
                    "Context Attributes: ${params.captureParamsBehavioural.captureContext?.attributes}, " +
                    "Source: ${event.source.name}"


            // The source tag is derived from the trigger's enum name.
            val response = ApiClient.sendBehavioural(tempAppcontext, behavioural, TextUtil.toSourceTag(event.source.name).toString(), 0, manager)
            when (response.status) {
                ResponseStatus.SUCCESS -> {
                    // A SUCCESS status with no data is treated as a failure, but only a metric is
                    // recorded and no SdkError.
                    if (response.data != null) {
                        DeviceIdUtils.recordSent(manager, event)
                        if (event.source == PushTrigger.SENSOR_LISTENING_STOP_BY_CLIENT) {
                            // The identity check keeps a newer session, started while this request
                            // was in flight, from being cleared.
                            if (RecordingStatus.activeSession === session) {
                                RecordingStatus.activeSession = null
                                TouchEventListener.isListening = false
                                SensorWriteLoop.isRunning = false
                            }
                        }
                    } else {
                        val timeTaken = System.currentTimeMillis() - startEventTime
                        EventMetric(
                            timeTaken,
                            false,
                            "DATA_BEHAVIOURAL",
                            errorMessage = response.message,
                            tempAppcontext.id,
                            "ERROR"
                        )
                    }
                }

                else -> {
                    // Non-success statuses record both a metric and an SdkError whose message is
                    // prefixed with "behavioural : ".
                    val timeTaken = System.currentTimeMillis() - startEventTime
                    EventMetric(
                        timeTaken,
                        false,
                        "DATA_BEHAVIOURAL",
                        errorMessage = response.message,
                        tempAppcontext.id,
                        "ERROR"
                    )

                    SdkError(
                        module = "Api",
                        errorMessage = "behavioural : " + response.message,
                        requestId = tempAppcontext.id
                    )
                }
            }
        } catch (e: Exception) {
            // Cancellation is rethrown so coroutine cancellation still propagates; every other
            // exception is swallowed after its metric is recorded.
            if (e is CancellationException) throw e
            val timeTaken = System.currentTimeMillis() - startEventTime
            EventMetric(
                timeTaken,
                false,
                "DATA_BEHAVIOURAL",
                errorMessage = e.message.toString(),
                tempAppcontext.id,
                "ERROR"
            )
        }
    }
}
