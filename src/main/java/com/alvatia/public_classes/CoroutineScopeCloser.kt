/*
 * Lets a coroutine scope be closed like a resource: close cancels the context's Job, and does
 * nothing when the context has none.
 */
package com.alvatia.public_classes

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

class CoroutineScopeCloser(override val coroutineContext: CoroutineContext) : AutoCloseable, CoroutineScope {
    override fun close() {
        coroutineContext[Job]?.cancel()
    }
}
