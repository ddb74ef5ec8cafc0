/*
 * Pairs a SharedPreferences instance with an optional key set; it has no behavior of its own.
 */
package com.alvatia.public_classes

import android.content.SharedPreferences

class PreferenceKeys(@JvmField val prefs: SharedPreferences, @JvmField val keys: Set<String>?) {

}
