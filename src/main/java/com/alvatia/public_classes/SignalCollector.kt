package com.alvatia.public_classes

import com.alvatia.intelligence.analytics.event.SdkError
import kotlinx.coroutines.CancellationException

object SignalCollector {
    /** Runs [call]; a failure is reported under [name] and gives [defaultValue]. */
    suspend fun collect(name: String, requestId: String, defaultValue: Any, call: suspend () -> Any): Any = try {
        call()
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        DeviceIdUtils.logSdkError(SdkError("DeviceSignalCollector", "$name : ${e.message}", requestId = requestId))
        defaultValue
    }
}
