package com.alvatia.intelligence.analytics.event

import android.content.Context
import android.util.Log

/**
 * An SDK failure. Making one logs it under its module's tag; mirrorException and logError also
 * keep it for the session.
 */
class SdkError(
    val module: String,
    val errorMessage: String?,
    val context: Context? = null,
    override val requestId: String? = null
) : AnalyticEvent() {
    override val eventName: String = "sdk_error"

    init {
        Log.e(module, errorMessage ?: "")
    }
}
