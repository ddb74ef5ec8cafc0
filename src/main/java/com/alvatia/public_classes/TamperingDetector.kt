package com.alvatia.public_classes

import android.content.Context

import com.alvatia.intelligence.analytics.event.SdkError

class TamperingDetector(val context: Context) {
    /**
     * Any Exception from the check gives false, so a failed check reads the same as no tampering.
     */
    suspend fun isAppTampering(c: AppContext): Boolean {
        return try {
            BackgroundTaskCoroutine(this, 5).run() as Boolean
        } catch (e: Exception) {
            val event = SdkError(
                "AppTamperingDetector",
                "isAppTampering : ${e.message}",
                context = c.context
            )
            if (IdentityManager.instance != null) {
                // nothing is reported for the event
            }
            false
        }
    }
}
