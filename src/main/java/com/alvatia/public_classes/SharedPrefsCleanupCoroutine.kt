/*
 * Removes migrated keys from SharedPreferences and commits synchronously, throwing IOException
 * when the commit fails. It deletes the preferences file once it is empty and a context and name
 * are known, then empties the key set.
 */
package com.alvatia.public_classes

import android.content.SharedPreferences
import java.io.IOException

suspend fun deleteMigratedKeys(migration: PrefsMigration) {
    val editor = (migration.prefs.value as SharedPreferences).edit()
    val keys = migration.migratedKeys
    // A null key set clears every entry rather than removing named keys.
    if (keys == null) {
        editor.clear()
    } else {
        val itr = keys.iterator()
        while (itr.hasNext()) {
            editor.remove(itr.next() as String)
        }
    }
    if (!editor.commit()) {
        throw IOException("Unable to delete migrated keys from SharedPreferences.")
    }
    // Drop the preferences file once nothing is left in it.
    if ((migration.prefs.value as SharedPreferences).all.isEmpty()) {
        val context = migration.context
        if (context != null) {
            val name = migration.name
            if (name != null) {
                context.deleteSharedPreferences(name)
            }
        }
    }
    // The key set is emptied only after a successful commit, so a thrown IOException leaves the
    // keys in place for another attempt.
    if (keys != null) {
        keys.clear()
    }
}

suspend fun runRetry(block: suspend () -> Any?): Any? {
    val result = block()
    return result
}
