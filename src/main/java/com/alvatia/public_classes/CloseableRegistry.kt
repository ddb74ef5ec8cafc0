/*
 * Collects AutoCloseable objects under a shared monitor while the registry is open, and closes any
 * object registered after closed is set at once instead of storing it.
 */
package com.alvatia.public_classes

import java.util.LinkedHashMap
import java.util.LinkedHashSet

class CloseableRegistry {
    val lock = BufferPool(23)

    val closeablesByKey = LinkedHashMap<String, Any>()

    val closeables = LinkedHashSet<AutoCloseable>()

    @Volatile
    var closed: Boolean = false

    fun register(closeable: AutoCloseable) {
        if (closed) {
            // Late registrations are closed here, so a close failure reaches the caller of
            // register as a RuntimeException.
            closeQuietly(closeable)
            return
        }
        synchronized(lock) { closeables.add(closeable) }
    }

    companion object {
        /** Closes [closeable] if present, rethrowing any failure as a [RuntimeException]. */
        @JvmStatic
        fun closeQuietly(closeable: AutoCloseable?) {
            if (closeable != null) {
                try {
                    CloseableUtils.close(closeable)
                } catch (e: Exception) {
                    throw RuntimeException(e)
                }
            }
        }
    }
}
