/*
 * Buffers writes in memory and passes them on to a wrapped Sink. Each write goes into buffer
 * first, then emitCompleteSegments forwards only the complete-segment byte count. emit and flush
 * forward everything, and flush also flushes the sink. Each method that checks closed throws
 * IllegalStateException after close.
 */
package com.alvatia.public_classes

import java.io.IOException
import java.nio.ByteBuffer

class RealBufferedSink(@JvmField val sink: Sink) : BufferSink {
    /**
     * The buffer that data is written to before we write it to [sink].
     */
    @JvmField
    val buffer: Buffer2 = Buffer2()

    @JvmField
    var closed: Boolean = false

    override fun isOpen(): Boolean = !closed

    override val buffer2: Buffer2
        get() = buffer

    @Throws(IOException::class)
    override fun write(source: Buffer2, byteCount: Long) {
        check(!closed) { "closed" }
        buffer.write(source, byteCount)
        emitCompleteSegments()
    }

    /**
     * Writes every buffered byte, partial segment included, but unlike flush does not flush the
     * sink.
     */
    override fun emit(): BufferSink {
        check(!closed) { "closed" }
        val byteCount = buffer.size
        if (byteCount > 0L) sink.write(buffer, byteCount)
        return this
    }

    /**
     * Bytes beyond buffer.completeSegmentByteCount() stay buffered until a later write, emit,
     * flush or close.
     */
    override fun emitCompleteSegments(): BufferSink {
        check(!closed) { "closed" }
        val byteCount = buffer.completeSegmentByteCount()
        if (byteCount > 0L) sink.write(buffer, byteCount)
        return this
    }

    override fun writeByte(b: Int): BufferSink {
        check(!closed) { "closed" }
        buffer.writeByte(b)
        return emitCompleteSegments()
    }

    override fun writeShort(s: Int): BufferSink {
        check(!closed) { "closed" }
        buffer.writeShort(s)
        return emitCompleteSegments()
    }

    override fun writeInt(i: Int): BufferSink {
        check(!closed) { "closed" }
        buffer.writeInt(i)
        return emitCompleteSegments()
    }

    override fun writeLong(v: Long): BufferSink {
        check(!closed) { "closed" }
        buffer.writeLong(v)
        return emitCompleteSegments()
    }

    override fun writeDecimalLong(v: Long): BufferSink {
        check(!closed) { "closed" }
        buffer.writeDecimalLong(v)
        return emitCompleteSegments()
    }

    /**
     * Reads up to 8192 bytes per pass until source returns -1, emitting after each read so the
     * buffer never holds the whole source; the sum counts bytes read, not bytes emitted.
     */
    override fun writeAll(source: Source): Long {
        var totalBytesRead = 0L
        while (true) {
            val readCount = source.read(buffer, 8192L)
            if (readCount == -1L) break
            totalBytesRead += readCount
            emitCompleteSegments()
        }
        return totalBytesRead
    }

    override fun write(source: ByteArray): BufferSink {
        check(!closed) { "closed" }
        buffer.write(source)
        return emitCompleteSegments()
    }

    override fun write(source: ByteArray, offset: Int, byteCount: Int): BufferSink {
        check(!closed) { "closed" }
        buffer.write(source, offset, byteCount)
        return emitCompleteSegments()
    }

    /**
     * Returns the count reported by buffer.write, not anything from the sink.
     */
    override fun write(source: ByteBuffer): Int {
        check(!closed) { "closed" }
        val result: Int = buffer.write(source)
        emitCompleteSegments()
        return result
    }

    override fun writeUtf8(string: String): BufferSink {
        check(!closed) { "closed" }
        buffer.writeUtf8(string)
        return emitCompleteSegments()
    }

    override fun writeByteString(byteString: ByteString): BufferSink {
        check(!closed) { "closed" }
        buffer.writeByteString(byteString)
        return emitCompleteSegments()
    }

    override fun timeout(): Timeout {
        return sink.timeout()
    }

    @Throws(IOException::class)
    override fun close() {
        // A repeated close returns at once, so the sink is closed at most once.
        if (closed) return

        // Emit buffered data to the underlying sink. If this fails, we still need
        // to close the sink; otherwise we risk leaking resources.
        var thrown: Throwable? = null
        try {
            if (buffer.size > 0L) {
                sink.write(buffer, buffer.size)
            }
        } catch (e: Throwable) {
            thrown = e
        }
        try {
            sink.close()
        } catch (e: Throwable) {
            // A write failure takes precedence; a close failure is thrown only when the write
            // succeeded.
            if (thrown == null) thrown = e
        }
        // Set before rethrowing, so even a failed close leaves the sink marked closed.
        closed = true
        if (thrown != null) throw thrown
    }

    @Throws(IOException::class)
    override fun flush() {
        check(!closed) { "closed" }

        // Drains the whole buffer first so the sink's flush covers every byte written so far.
        if (buffer.size > 0L) {
            sink.write(buffer, buffer.size)
        }
        sink.flush()
    }

    override fun toString(): String {
        return "buffer($sink)"
    }
}
