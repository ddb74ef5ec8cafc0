/*
 * Checks whether device parameters, SDK options or pending flags have changed since the last
 * stored response. If so, it either saves a new payload locally or sends it for ingestion, then
 * returns whatever response the identity manager holds. Change is detected by comparing a
 * ConfigHasher value with the stored hash, plus the JSON hash of the current options snapshot
 * against the last snapshot. sync routes every mode except UPDATE_CONFIG through the shared mutex,
 * so those calls run one after another. Apart from cancellation, all failures are caught and end
 * in building an error metric.
 */
package com.alvatia.public_classes

import com.alvatia.intelligence.analytics.event.SdkError
import com.alvatia.intelligence.network.ResponseStatus
import com.alvatia.public_classes.ConfigFactory.createConfig
import com.alvatia.public_classes.common.EventMetric
import com.alvatia.public_classes.common.IntelligenceListener
import com.alvatia.public_classes.common.IntelligenceResponse
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import java.util.UUID

internal class IntelligenceSync(
    private val sign3Intelligence: IdentityManager,
    private val mutex: Mutex
): ArrayBounds() {

    /**
     * Never throws except on cancellation: every other failure inside the try is caught and the
     * current stored response is returned.
     */
    suspend fun updateConfig(request: IntelligenceRequest, ingest: Boolean, force: Boolean): ActionHandlerResponse {
        // Each call gets a fresh request id, which is used for tracing, the payload, the API call,
        // the metrics and the returned context.
        val requestContext = AppContext(UUID.randomUUID().toString())
        val startTime = System.currentTimeMillis()

        // The catch takes any Throwable, including the "not initialized" exception thrown below;
        // only cancellation escapes this method.
        try {
            // Waits a single second for initialization to finish. If the SDK is still not ready,
            // the throw is caught below and the stored response, possibly null, is returned.
            if(!sign3Intelligence.sdkInitialized){
                delay(1000)
                if(!sign3Intelligence.sdkInitialized){
                    throw(RuntimeException("Sign3 SDK was not initialized"))
                }
            }
            val rootParamsMg = sign3Intelligence.rootParams.value
            // Device parameters are collected through runTraced under the "getDeviceParams" label
            // with this request's context.
            val deviceParams: DeviceParams = DeviceIdUtils.runTraced("getDeviceParams", requestContext) {
                rootParamsMg.deviceParams(requestContext)
            }

            val tPath = AwaitAll.snapshot(sign3Intelligence.options)
            val newHash: Int = ConfigHasher.compute(deviceParams, sign3Intelligence)
            // Options count as changed when the hashCode of the current snapshot's Gson JSON
            // differs from that of lastSnapshot.
            val optionsChanged = !( (sign3Intelligence.gson.toJson(tPath).hashCode()) == (sign3Intelligence.gson.toJson(sign3Intelligence.lastSnapshot).hashCode()) )
            // A sync is skipped only if every condition holds: same hash, unchanged options, a
            // non-null stored response, and none of the three pending flags set. For example,
            // stored 42 and new 42 with everything else idle means no sync; a new hash of 43 alone
            // forces one.
            val needsSync = !(sign3Intelligence.storedHash == newHash && !(optionsChanged) && sign3Intelligence.response != null && !sign3Intelligence.isPendingUpdate && !sign3Intelligence.isPendingRetry && !sign3Intelligence.isPendingSync)
            val msg = "OLD: ${sign3Intelligence.storedHash}, NEW: ${newHash}"
            // force runs the update even when nothing has changed.
            if(needsSync || force){

                // The payload version falls back to 0. The TTL falls back first to a freshly
                // created config's TTL and then to 0.
                val payload = IngestionPayload(requestContext.requestId, sign3Intelligence.sessionId, deviceParams, tPath, ConfigManager.config?.version ?: 0, ConfigManager.config?.configTtl ?: createConfig().configTtl ?: 0L)
                // When ingest is false, the payload is saved locally and no network call is made.
                if (!ingest) {
                    BackPressedHelper.saveWithoutIngestion(payload, sign3Intelligence, deviceParams, newHash, tPath)
                } else {
                    // Only the first letter of the mode name is sent, so UPDATE_CONFIG becomes
                    // "U".
                    val result = ApiClient.sendIngestion(
                        requestContext,
                        payload,
                        request.mode.name.first().toString(),
                        0,
                        sign3Intelligence
                    )
                    val resTyp = result.status
                    val message1 = result.message
                    when (resTyp) {
                        ResponseStatus.SUCCESS -> {
                            val data: IntelligenceResponse? = result.data
                            // The response is applied only when the status is SUCCESS and data is
                            // present. Success without data falls through to an error metric.
                            if (data != null) {
                                BackPressedHelper.applyIngestionResponse(data, sign3Intelligence, deviceParams, newHash, tPath)
                            } else {
                                val endTime = System.currentTimeMillis()
                                val metric = EventMetric(
                                    timeRequiredInMs = endTime - startTime,
                                    status = false,
                                    source = "CRON",
                                    errorMessage = message1,
                                    requestId = requestContext.requestId,
                                    eventName = "ERROR"
                                )
                                if (IdentityManager.instance != null) {
                                }
                            }
                        }


                        // ERROR and every other status build the same SdkError and error metric,
                        // including the API message.
                        ResponseStatus.ERROR -> {
                            val error = SdkError("Api", "getIngestion : $message1", requestId = requestContext.requestId)
                            if (IdentityManager.instance != null) {
                            }
                            val endTime = System.currentTimeMillis()
                            val metric = EventMetric(
                                timeRequiredInMs = endTime - startTime,
                                status = false,
                                source = "CRON",
                                errorMessage = message1,
                                requestId = requestContext.requestId,
                                eventName = "ERROR"
                            )
                            if (IdentityManager.instance != null) {
                            }
                        }

                        else -> {
                            val error = SdkError("Api", "getIngestion : $message1", requestId = requestContext.requestId)
                            if (IdentityManager.instance != null) {
                            }
                            val endTime = System.currentTimeMillis()
                            val metric = EventMetric(
                                timeRequiredInMs = endTime - startTime,
                                status = false,
                                source = "CRON",
                                errorMessage = message1,
                                requestId = requestContext.requestId,
                                eventName = "ERROR"
                            )
                            if (IdentityManager.instance != null) {
                            }
                        }
                    }
                }
            }
        }catch (e : Throwable){
            // Cancellation is rethrown so coroutine cancellation still propagates through this
            // catch-all.
            if (e is CancellationException) throw e
            val msg = e.message.toString()
            val endTime = System.currentTimeMillis()
            val metric = EventMetric(
                timeRequiredInMs = endTime - startTime,
                status = false,
                source = "CRON",
                errorMessage = e.message,
                requestId = requestContext.requestId,
                eventName = "ERROR"
            )
            if (IdentityManager.instance != null) {
            }
        }

        // Returns the identity manager's current response, which is null if none is stored,
        // together with this call's request context.
        return ActionHandlerResponse(sign3Intelligence.response, requestContext)
    }

    override suspend fun sync(request: IntelligenceRequest, listener: IntelligenceListener, ingest: Boolean, force: Boolean): ActionHandlerResponse {
        // UPDATE_CONFIG runs without the lock. Every other mode holds the mutex for the whole
        // update, so those callers are serialized.
        return if (request.mode == ExecutionMode.UPDATE_CONFIG) {
            updateConfig(request, ingest, force)
        } else {
            mutex.withLock {
                updateConfig(request, ingest, force)
            }
        }
    }
}
