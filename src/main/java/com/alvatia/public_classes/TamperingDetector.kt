package com.alvatia.public_classes

import android.content.Context

import com.alvatia.intelligence.analytics.event.SdkError

class TamperingDetector(val context: Context) {
    /**
     * Any Exception from the check gives false, so a failed check reads the same as no tampering.
     */
    suspend fun isAppTampering(c: AppContext): Boolean {
        return try {
            CoroutineScopes.runInScope(ScopedTask(this, null, 5)) as Boolean
        } catch (e: Exception) {
            val event = SdkError(
                "AppTamperingDetector",
                "isAppTampering : ${e.message}",
                appContext = c.value
            )
            if (IdentityManager.instance != null) {
                // nothing is reported for the event
            }
            false
        }
    }
}
