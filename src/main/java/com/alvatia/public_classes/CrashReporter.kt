/*
 * Reports uncaught exceptions to Crashlytics and then to Sentry, tagging the Sentry event with the
 * stored user id. It then passes the crash on to the default handler that was installed when this
 * object was built.
 */
package com.alvatia.public_classes

import com.valvalor.ValvaLorApp
import com.google.firebase.crashlytics.FirebaseCrashlytics
import io.sentry.Sentry
import io.sentry.protocol.User

class CrashReporter(context: ValvaLorApp) : Thread.UncaughtExceptionHandler {
    val app: ValvaLorApp = context
    /**
     * This is captured at construction, so the object must be built before it is set as the
     * default handler, or it would forward crashes to itself.
     */
    val defaultHandler: Thread.UncaughtExceptionHandler? =
        Thread.getDefaultUncaughtExceptionHandler()

    override fun uncaughtException(thread: Thread, exception: Throwable) {
        try {
            FirebaseCrashlytics.getInstance().recordException(exception)
            val userId = PreferenceStore(app, 6).getString("userId")
            Sentry.captureException(exception) { scope -> scope.user = User().apply { id = userId } }
        } catch (logException: Exception) {
            // Reporting failures are ignored so that the original crash still reaches the default
            // handler below.
        }
        defaultHandler?.uncaughtException(thread, exception)
    }
}
