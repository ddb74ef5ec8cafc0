package com.alvatia.public_classes

import android.content.Context
import io.sentry.Sentry

/**
 * The application context, set by ValvaLorApp.onCreate for code without a Context of its own.
 */
object AppUtils {
    lateinit var appContext: Context

    /** Reports a problem that does not stop the app (to Sentry), with where it happened. */
    @JvmStatic
    fun reportIssue(message: String, context: String) {
        Sentry.captureMessage("$context: $message")
    }
}
