package com.alvatia.public_classes

import com.alvatia.public_classes.common.Options
import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeoutOrNull

object SourceTracker {
    @JvmField
    var currentSource: CallerType = CallerType.UNKNOWN
    @JvmField
    var listener: InitializationListener? = null
    @JvmField
    var config: ActionCallback? = null
    @JvmField
    var options: Options? = null

    /**
     * Storing the source and notifying the listener share one lock, so the listener always sees
     * the value just set. With no listener, the value is only stored.
     */
    fun setSource(source: CallerType) {
        synchronized(this) {
            currentSource = source
            listener?.onInitializedFrom(currentSource, options, config)
        }
    }

    /**
     * initAsync's start: once initAsync has set the core, options and callback (under this
     * object's lock), the app is the source and the core starts the SDK with them. The options
     * are taken, so the next initAsync waits for its own; a start whose options were taken by an
     * earlier one gives up after 10 s.
     */
    suspend fun runPendingInit() {
        withTimeoutOrNull(10_000L) {
            while (!synchronized(this@SourceTracker) {
                    if (options == null) false
                    else {
                        setSource(CallerType.USER)
                        options = null
                        true
                    }
                }) delay(10)
        }
    }
}
