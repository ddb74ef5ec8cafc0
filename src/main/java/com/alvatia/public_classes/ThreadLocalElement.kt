/*
 * Coroutine context element that sets a ThreadLocal to a fixed value and is identified by a key
 * built from that ThreadLocal. It acts as a one-element context, so get and minusKey match only
 * its own key.
 */
package com.alvatia.public_classes

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

class ThreadLocalElement<T> (private val threadLocal: ThreadLocal<T>,private val value: T): CoroutineContext.Element {
    private val tlKey = ThreadLocalKey(threadLocal)
    override val key: CoroutineContext.Key<*>
        get() = tlKey

    fun setThreadValue(value: T?) {
        threadLocal.set(value)
    }

    /**
     * Ignores the context argument. It installs this element's value and returns what the thread
     * held before, which can be passed to setThreadValue to put it back.
     */
    fun updateThreadValue (context : CoroutineContext): T? {
        val oldState = threadLocal.get()
        threadLocal.set(value)
        return oldState
    }

    /**
     * As a single element, folding applies the operation once, to itself.
     */
    override fun <R> fold(initial: R, operation: (R, CoroutineContext.Element) -> R): R {
        return operation(initial, this)
    }

    @Suppress("UNCHECKED_CAST")
    override fun <E : CoroutineContext.Element> get(key: CoroutineContext.Key<E>): E? {
        return if (tlKey == key) this as E else null
    }

    override fun minusKey(key: CoroutineContext.Key<*>): CoroutineContext {
        return if (tlKey == key) EmptyCoroutineContext else this
    }

    override fun plus(context: CoroutineContext): CoroutineContext {
        return super.plus(context)
    }

    override fun toString(): String {
        return "ThreadLocal(value=$value, threadLocal = $threadLocal)"
    }
}
