package com.alvatia.public_classes

import android.content.Context

/**
 * The application context, set by ValvaLorApp.onCreate for code without a Context of its own.
 */
object AppUtils {
    lateinit var appContext: Context
}
