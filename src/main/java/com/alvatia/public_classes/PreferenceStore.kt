package com.alvatia.public_classes

import android.content.Context
import android.content.SharedPreferences

/**
 * The app's key-value store (token, login flag, user id, dynamic content, SSL pins).
 */
class PreferenceStore(context: Context, @Suppress("UNUSED_PARAMETER") mode: Int = 0) {

    private val preferences: SharedPreferences =
        context.applicationContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)

    fun prefs(): SharedPreferences = preferences

    fun getString(key: String): String? = preferences.getString(key, null)

    fun put(key: String, value: String?) {
        preferences.edit().putString(key, value).apply()
    }

    companion object {
        const val FILE_NAME = "valvalor_prefs"
    }
}
