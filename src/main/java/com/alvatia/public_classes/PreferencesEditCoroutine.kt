/*
 * Runs an edit block over DataStore preferences. One helper edits a mutable copy of the entries
 * and returns it; the other sets an atomic flag on the block's result before returning it.
 */
package com.alvatia.public_classes

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences
import java.util.concurrent.atomic.AtomicBoolean

suspend fun editPreferencesFrozen(prefs: Preferences, block: suspend (Preferences) -> Preferences): Preferences {
    val preferences = block(prefs)
    // Throws ClassCastException if the block returns Preferences that are not mutable.
    val edited = preferences as MutablePreferences
    (edited.b.Q as AtomicBoolean).set(true)
    return edited
}

suspend fun editPreferences(prefs: Preferences, block: suspend (MutablePreferences) -> Unit): MutablePreferences {
    // toMutableMap builds a new map, so the block's changes leave prefs' own entries untouched.
    val edited = MutablePreferences(prefs.asMap().toMutableMap(), false)
    block(edited)
    return edited
}
