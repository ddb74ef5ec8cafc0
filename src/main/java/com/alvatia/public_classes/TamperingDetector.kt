/*
 * Runs an app tampering check as a background task and turns any failure into a logged SdkError
 * and a false result.
 */
package com.alvatia.public_classes

import android.content.Context
import kotlinx.coroutines.CancellationException

import com.alvatia.intelligence.analytics.event.SdkError

class TamperingDetector(val context: Context) {
    /**
     * Any Exception from the check other than cancellation is reported and gives false.
     */
    suspend fun isAppTampering(c: AppContext): Boolean {
        return try {
            // If the task returns something other than a Boolean, the cast throws
            // ClassCastException, which is caught below and gives false.
            BackgroundTaskCoroutine(this, 5).run() as Boolean
        } catch (e: Exception) {
            // Cancellation is rethrown so that the calling coroutine still stops when it is
            // cancelled.
            if (e is CancellationException) throw e
            val event = SdkError(
                "AppTamperingDetector",
                "isAppTampering : ${e.message}",
                context = c.context
            )
            if (IdentityManager.instance != null) {
                IdentityManager.instance?.logError(event)
            }
            false
        }
    }
}
