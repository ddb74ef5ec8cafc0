/*
 * Base sink that passes each write, flush, timeout and close straight to the wrapped sink, so a
 * subclass overrides only the calls it wants to intercept.
 */
package com.alvatia.public_classes

import java.io.IOException

abstract class ForwardingSink(private val delegate: Sink) : Sink {

    fun _deprecated_delegate(): Sink = delegate

    fun delegate(): Sink = delegate

    @Throws(IOException::class)
    override fun write(source: Buffer2, byteCount: Long) {
        delegate.write(source, byteCount)
    }

    @Throws(IOException::class)
    override fun flush() {
        delegate.flush()
    }

    override fun timeout() = delegate.timeout()

    override fun close() {
        delegate.close()
    }

    override fun toString() = "${javaClass.simpleName}($delegate)"
}
