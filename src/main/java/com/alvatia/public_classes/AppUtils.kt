package com.alvatia.public_classes

import android.content.Context
import io.sentry.Sentry

/**
 * The application context, set by ValvaLorApp.onCreate for code without a Context of its own.
 */
object AppUtils {
    lateinit var appContext: Context

    /** Sends an error the app handled (message, and where it happened) to Sentry. */
    fun reportError(message: String, context: String) {
        Sentry.captureMessage("$context: $message")
    }
}
