/*
 * Discards whatever is written by skipping those bytes from the source buffer; flush and close do
 * nothing.
 */
package com.alvatia.public_classes

class BlackholeSink : Sink {
    override fun timeout(): IoTimeout = IoTimeout.NONE

    override fun write(source: Buffer2, byteCount: Long) {
        source.skip(byteCount)
    }

    override fun flush() {}
    override fun close() {}
}
