package com.alvatia.public_classes

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.provider.Settings
import android.util.Base64

/** Small device helpers of the signal collectors. */
object DeviceUtils {
    /** The device's Settings.Secure ANDROID_ID (null when the setting is missing). */
    @SuppressLint("HardwareIds")
    fun readAndroidId(context: Context): String? =
        Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)

    /** The device in one line: maker, model, Android release and API level. */
    fun describe(context: Context): String =
        "${Build.MANUFACTURER} ${Build.MODEL}, Android ${Build.VERSION.RELEASE} (API ${Build.VERSION.SDK_INT}), ${context.packageName}"

    /** The text's UTF-8 bytes, Base64 without line breaks, as bytes. */
    fun encode(text: String): ByteArray = Base64.encode(text.toByteArray(Charsets.UTF_8), Base64.NO_WRAP)
}
