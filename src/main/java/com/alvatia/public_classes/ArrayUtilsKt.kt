package com.alvatia.public_classes

import java.io.File

/**
 * The paths mapped into this process (/proc/self/maps), read once for a hooking scan and cached
 * under [lock] until the scan clears [cachedValue].
 */
object ArrayUtilsKt {
    val lock = Any()

    var cachedValue: List<String>? = null

    /** The distinct mapped paths; the caller holds [lock]. */
    fun readEntries(): List<String> = cachedValue ?: File("/proc/self/maps").readLines()
        .mapNotNull { line -> line.indexOf('/').takeIf { it >= 0 }?.let { line.substring(it) } }
        .distinct()
        .also { cachedValue = it }
}
