/*
 * Holds a log tag and the SQLite side-file suffixes that sit beside a database file.
 */
package com.alvatia.public_classes

abstract class WorkDbPathHelper {
    companion object {
        @JvmField
        val TAG: String = LogTagFactory.tagWithPrefix("WrkDbPathHelper")

        @JvmField
        val suffixes = arrayOf("-journal", "-shm", "-wal")
    }
}
