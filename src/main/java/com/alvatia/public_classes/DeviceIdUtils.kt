package com.alvatia.public_classes

import android.os.SystemClock
import android.util.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.UUID

object DeviceIdUtils {
    /**
     * The behaviour upload's device params: PipelineInvoker's signals, what the capture recorded
     * since the last chunk. They run one at a time in the order started, so the file-set toggle
     * comes before the files are read.
     */
    suspend fun fetchDeviceParams(appContext: AppContext, source: InputSource): DeviceParamsBehavioural =
        withContext(Dispatchers.IO.limitedParallelism(1)) { PipelineInvoker(appContext, source).invoke(this) }

    fun recordSent(manager: IdentityManager, event: IntelligenceRequest) {
        Log.d("Sign3Intelligence", "behaviour chunk sent (${event.source}) in session ${manager.sessionId}")
    }

    fun logSdkError(error: com.alvatia.intelligence.analytics.event.SdkError) {
        IdentityManager.instance?.logError(error)
    }

    fun generateSessionId(): String = UUID.randomUUID().toString()

    /**
     * Runs one named probe of a request: its result, or [default] when it throws (the error is
     * logged as an SdkError under the probe's name).
     */
    @Suppress("UNCHECKED_CAST")
    suspend fun <T> resolve(name: String, appId: String, default: T, block: suspend () -> Any?): T = try {
        block() as T
    } catch (e: kotlinx.coroutines.CancellationException) {
        throw e
    } catch (e: Exception) {
        logSdkError(com.alvatia.intelligence.analytics.event.SdkError(name, e.message, requestId = appId))
        default
    }

    suspend fun <T> safeExecute(name: String, appId: String, default: T, block: suspend () -> Any?): T =
        resolve(name, appId, default, block)

    /** Runs one named step of a request and logs how long it took. */
    suspend fun <T> runTraced(name: String, context: AppContext, block: suspend () -> T): T {
        val start = SystemClock.elapsedRealtime()
        try {
            return block()
        } finally {
            Log.d("Sign3Trace", "$name (${context.requestId}): ${SystemClock.elapsedRealtime() - start} ms")
        }
    }
}
