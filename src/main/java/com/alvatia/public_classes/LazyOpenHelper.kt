/*
 * Hands out database handles from a delegate built on first use: getReadableDatabase and
 * getWritableDatabase call getValue, which creates it, while setWriteAheadLoggingEnabled and close
 * act only when isInitialized reports it already built, so neither forces creation.
 */
package com.alvatia.public_classes

import android.content.Context

class LazyOpenHelper constructor(
    @JvmField val context: Context,
    @JvmField val name: String?,
    @JvmField val callback: OpenCallback,
    @JvmField val isingleThread: Boolean,
    @JvmField val secondFlag: Boolean
) : DatabaseOpenHelper {

    override fun getDatabaseName(): String? = name
    @JvmField
    val delegate = DeviceIdUtils.createLazy(
        ITaskRunner(
            4, this
        )
    )
    @JvmField
    var walEnabled = false

    override fun getReadableDatabase(): DatabaseHandle {
        return (delegate.getValue() as OpenHelperDelegate).getDatabase(false)
    }
    override fun getWritableDatabase(): DatabaseHandle {
        return (delegate.getValue() as OpenHelperDelegate).getDatabase(true)
    }
    override fun setWriteAheadLoggingEnabled(z: Boolean) {
        if (delegate.isInitialized()) {
            (delegate.getValue() as OpenHelperDelegate).setWriteAheadLoggingEnabled(z)
        }
        // Recorded whether or not the delegate exists yet, so the last requested setting is always
        // kept here.
        walEnabled = z
    }
    override fun close() {
        if (delegate.isInitialized()) {
            (delegate.getValue() as OpenHelperDelegate).close()
        }
    }
}
