package com.alvatia.public_classes

import com.alvatia.public_classes.common.Options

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
}
