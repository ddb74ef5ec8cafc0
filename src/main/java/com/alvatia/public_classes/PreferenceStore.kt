package com.alvatia.public_classes

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.JsonParser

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

    /**
     * A consent text of a screen from the dynamic content the splash screen stored (JSON under
     * "dynamic_content": data[] of {screen, consents[{key, value}]}); null when not there.
     */
    fun getSectionText(screen: String, key: String): String? {
        val stored = preferences.getString("dynamic_content", null) ?: return null
        return try {
            JsonParser.parseString(stored).asJsonObject.getAsJsonArray("data")
                ?.map { it.asJsonObject }?.firstOrNull { it.get("screen")?.asString == screen }
                ?.getAsJsonArray("consents")?.map { it.asJsonObject }
                ?.firstOrNull { it.get("key")?.asString == key }?.get("value")?.asString
        } catch (e: RuntimeException) {
            null
        }
    }

    fun getText(screen: String, key: String): String? = getSectionText(screen, key)

    companion object {
        const val FILE_NAME = "valvalor_prefs"
    }
}
