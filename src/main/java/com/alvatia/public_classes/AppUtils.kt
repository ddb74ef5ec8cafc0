package com.alvatia.public_classes

import android.content.Context
import io.sentry.Sentry
import io.sentry.protocol.User

/**
 * The application context, set by ValvaLorApp.onCreate for code without a Context of its own.
 */
object AppUtils {
    lateinit var appContext: Context

    /**
     * Reports an answer the flow can't go on with (e.g. a login without its token) to Sentry
     * under the stored user id; the caller tells the user. Reporting never breaks the screen.
     */
    fun showAlert(message: String, context: String) {
        try {
            val userId = PreferenceStore(appContext, 6).getString("userId")
            Sentry.captureException(BusinessLogicException(message, context, null)) { scope ->
                scope.user = User().apply { id = userId }
                scope.setExtra("context", context)
            }
        } catch (ignored: Exception) {
        }
    }

    /** Reports a problem that does not stop the app (to Sentry), with where it happened. */
    @JvmStatic
    fun reportIssue(message: String, context: String) {
        Sentry.captureMessage("$context: $message")
    }

    /** Sends an error the app handled (message, and where it happened) to Sentry. */
    fun reportError(message: String, context: String) {
        Sentry.captureMessage("$context: $message")
    }
}
