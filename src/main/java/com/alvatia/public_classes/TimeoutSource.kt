/*
 * Presents two kinds of byte source behind one Source interface, and the constructor used decides
 * the kind. Kind 0 wraps another Source so that each read and close runs between an AsyncTimeout's
 * enter and exit. Kind 1 reads straight from an InputStream and checks a plain Timeout before each
 * read. The target and timeoutSource fields hold different types for each kind and are cast back
 * on every call, so kind must match what they hold.
 */
package com.alvatia.public_classes

import java.io.IOException
import java.io.InputStream

class TimeoutSource private constructor(val kind: Int, val target: Any, val timeoutSource: Any) : Source {

    constructor(asyncTimeout: AsyncTimeout, source: Source) : this(0, asyncTimeout, source)

    constructor(input: InputStream, timeout: Timeout) : this(1, input, timeout)

    override fun close() {
        if (this.kind != 0) {
            (this.target as InputStream).close()
            return
        }
        val asyncTimeout = this.target as AsyncTimeout
        val asyncTimeout2 = this.timeoutSource as Source
        asyncTimeout.enter()
        try {
            try {
                asyncTimeout2.close()
            } catch (io: IOException) {
                // If exit reports that the deadline fired, the IOException is wrapped as a timeout
                // exception. Otherwise it is rethrown as it is.
                throw if (asyncTimeout.exit()) asyncTimeout.newTimeoutException(io) else io
            }
        } catch (e: Throwable) {
            // Every failure passes through here before it propagates, including one rethrown by
            // the inner catch, so exit runs on it too.
            asyncTimeout.exit()
            throw e
        }
        // Even after a successful close, exit still reports whether the deadline fired. If it did,
        // the call fails with a timeout exception that has no cause.
        if (asyncTimeout.exit()) {
            throw asyncTimeout.newTimeoutException(null)
        }
    }

    override fun read(sink: Buffer, byteCount: Long): Long {
        if (this.kind != 0) {
            val input = this.target as InputStream
            val obj = this.timeoutSource as Timeout
            if (byteCount == 0L) {
                return 0L
            } else {
                if (byteCount < 0L) {
                    throw IllegalArgumentException("byteCount < 0: $byteCount")
                }
                return try {
                    // Fails before reading anything once the Timeout's deadline has been reached.
                    obj.throwIfReached()
                    val writableSegment = sink.writableSegment(1)
                    // Reads only what fits in the tail segment. For example, with limit 8000 and
                    // byteCount 1000, min(1000, 192) gives 192 bytes.
                    val min = Math.min(byteCount, (8192 - writableSegment.limit).toLong()).toInt()
                    val read = input.read(writableSegment.data, writableSegment.limit, min)
                    if (read != -1) {
                        writableSegment.limit += read
                        sink.size = sink.size + read.toLong()
                        return read.toLong()
                    }
                    // At end of stream, a tail segment that holds no bytes is unlinked from the
                    // buffer and returned to the pool.
                    if (writableSegment.pos == writableSegment.limit) {
                        sink.head = writableSegment.pop()
                        SegmentPool.recycle(writableSegment)
                    }
                    -1L
                } catch (assertionError: AssertionError) {
                    // AssertionErrors that IoErrors classifies as I/O failures are rethrown as
                    // IOException, and any other kind propagates unchanged.
                    if (IoErrors.isIoFailure(assertionError)) {
                        throw IOException(assertionError)
                    }
                    throw assertionError
                }
            }
        }
        val asyncTimeout = this.target as AsyncTimeout
        val asyncTimeout2 = this.timeoutSource as Source
        asyncTimeout.enter()
        val read2 = try {
            try {
                asyncTimeout2.read(sink, byteCount)
            } catch (io: IOException) {
                throw if (asyncTimeout.exit()) asyncTimeout.newTimeoutException(io) else io
            }
        } catch (e: Throwable) {
            asyncTimeout.exit()
            throw e
        }
        if (asyncTimeout.exit()) {
            throw asyncTimeout.newTimeoutException(null)
        }
        return read2
    }

    override fun timeout(): Timeout {
        if (this.kind != 0) {
            return this.timeoutSource as Timeout
        }
        return this.target as AsyncTimeout
    }

    override fun toString(): String {
        if (this.kind != 0) {
            val sb = StringBuilder()
            sb.append("source(")
            sb.append(this.target)
            sb.append(")")
            return sb.toString()
        }
        val sb2 = StringBuilder()
        sb2.append("AsyncTimeout.source(")
        sb2.append(this.timeoutSource)
        sb2.append(")")
        return sb2.toString()
    }
}
