package com.alvatia.public_classes

import android.content.Context
import android.net.Uri

/**
 * The device's ANDROID_ID read straight from the settings provider (content://settings/secure),
 * past the Settings.Secure API; null when the provider gives no row.
 */
fun resolveDeviceId(context: Context): String? =
    context.contentResolver.query(
        Uri.parse("content://settings/secure"), arrayOf("value"), "name=?", arrayOf("android_id"), null
    )?.use { cursor -> if (cursor.moveToFirst()) cursor.getString(0) else null }
