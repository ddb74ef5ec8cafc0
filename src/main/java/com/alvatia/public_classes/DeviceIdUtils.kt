package com.alvatia.public_classes

import com.alvatia.intelligence.analytics.event.SdkError
import java.util.UUID

object DeviceIdUtils {
    fun generateSessionId(): String = UUID.randomUUID().toString()

    suspend fun <T> runTraced(name: String, appContext: AppContext, block: suspend () -> T): T = block()

    /** The behaviour upload's device params: what the capture recorded since the last chunk. */
    fun fetchDeviceParams(appContext: AppContext, source: InputSource): DeviceParamsBehavioural =
        FileManager.collect(source.contextHolder.value)

    fun recordSent(manager: IdentityManager, event: IntelligenceRequest) {
        android.util.Log.d("Sign3Intelligence", "behaviour chunk sent (${event.source}) in session ${manager.sessionId}")
    }

    fun logSdkError(error: SdkError) {
        IdentityManager.instance?.logError(error)
    }
}
