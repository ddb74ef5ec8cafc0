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

    val sharedPreferences: SharedPreferences get() = preferences

    fun putString(key: String, value: String?) = put(key, value)

    /**
     * A text of the screen contents stored by the splash ("dynamic_content"): the entry [key] of
     * [screen]'s displayContent or consents; null when absent.
     */
    fun getString(screen: String, key: String): String? {
        val content = preferences.getString("dynamic_content", null) ?: return null
        val screens = JsonParser.parseString(content).asJsonObject.getAsJsonArray("data") ?: return null
        for (item in screens) {
            val entry = item.asJsonObject
            if (entry.get("screen")?.asString != screen) continue
            for (list in listOf("displayContent", "consents")) {
                entry.getAsJsonArray(list)?.forEach {
                    if (it.asJsonObject.get("key")?.asString == key) return it.asJsonObject.get("value")?.asString
                }
            }
        }
        return null
    }

    companion object {
        const val FILE_NAME = "valvalor_prefs"
    }

    /** The same text as [getString] (screen, key), under the names the income screens use. */
    fun getSectionText(screen: String, key: String): String? = getString(screen, key)

    fun getText(screen: String, key: String): String? = getString(screen, key)
}
