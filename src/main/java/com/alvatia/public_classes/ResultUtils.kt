package com.alvatia.public_classes

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async

object ResultUtils {
    /** Starts [eventDataCollector] in [scope]; its signal is the result. */
    fun async(scope: CoroutineScope, eventDataCollector: EventDataCollector): Deferred<Any?> =
        scope.async { eventDataCollector(this) }
}
