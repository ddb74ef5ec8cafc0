/*
 * Starts the SDK in foreground or background mode and checks whether the app runs as a clone.
 * startSdk makes a fresh session id, applies any given options, copies the id into the stored
 * options, runs the mandatory calls for init and passes sdkInitialized to the callback.
 * startBackground keeps the current session id instead. checkClonedApp writes its result into the
 * shared BooleanRef and logs any exception as an SdkError.
 */
package com.alvatia.public_classes

import com.alvatia.intelligence.analytics.event.SdkError
import com.alvatia.public_classes.common.Options
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

internal suspend fun IdentityManager.startSdk(
    options: Options?,
    callback: ((Boolean) -> Unit)?
) {

    sessionId = DeviceIdUtils.generateSessionId()
    options?.run {
        initSdk(this)
        this.sessionId = this@startSdk.sessionId
    }

    this.options?.sessionId = sessionId
    startMandatoryCalls(PushTrigger.INIT)

    callback?.invoke(sdkInitialized)
}

internal suspend fun IdentityManager.startBackground(
    options: Options?,
    callback: ((Boolean) -> Unit)?
) {
    options?.run {
        initSdk(this)
        this.sessionId = this@startBackground.sessionId
    }
    startMandatoryCalls(PushTrigger.BACKGROUND)
    callback?.invoke(sdkInitialized)
}

internal suspend fun DeviceSignalsHolder.checkClonedApp(
    appContext: AppContext,
    isCloned: Ref.BooleanRef
) {
    coroutineScope<Unit> {
        // The lookup is started before the early exit, as it is run in this scope either way
        val deferred = async { getDeviceSignals() }
        try {
            // An earlier true result is kept, but the scope still waits for the started lookup
            // before it returns.
            if (isCloned.element) return@coroutineScope
            var devSignals: String? = null
            devSignals = deferred.await()
            isCloned.element = if (devSignals.isNotEmpty()) {
                // A non-zero user id in the path marks a cloned app
                val pattern = Regex("/user/(\\d+)")
                val match: MatchResult? = pattern.find(devSignals)
                // A match on "/user/10" gives group "10", so the flag becomes true, while
                // "/user/0" gives false.
                match != null && match.groupValues[1].toInt() != 0
            } else {
                false
            }
        } catch (e: Exception) {
            val error = SdkError(
                module = "ClonedAppDetector",
                errorMessage = "isClonedApp : ${e.message}",
                context = appContext.context
            )
            IdentityManager.instance?.logError(error)
        }
    }
}
