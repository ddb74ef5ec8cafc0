package com.alvatia.public_classes

import java.io.IOException
import java.util.zip.Deflater

/**
 * Compresses bytes written here into sink. Closing this ends the deflater, which belongs to this
 * sink.
 */
class DeflaterSink(sink: Buffer, deflater: Deflater) : Sink {
    var closed: Boolean = false
    val sink: RealBufferedSink = u31.d(sink)
    val deflater: Deflater = deflater

    @Throws(IOException::class)
    override fun close() {
        // A repeated close does nothing.
        if (closed) return

        // Emit deflated data to the underlying sink. Note that deflater.finish()
        // may have no bytes yet to emit because the deflater has bytes buffered.
        var thrown: Throwable? = null
        try {
            deflater.finish()
            doDeflate(false)
        } catch (e: Throwable) {
            thrown = e
        }

        // Each cleanup step runs even when an earlier one failed. The first failure is rethrown
        // after closed is set.
        try {
            deflater.end()
        } catch (e: Throwable) {
            if (thrown == null) thrown = e
        }

        try {
            sink.close()
        } catch (e: Throwable) {
            if (thrown == null) thrown = e
        }

        closed = true

        if (thrown != null) throw thrown
    }

    @Throws(IOException::class)
    override fun flush() {
        // Sync flush the deflater; otherwise the following sink.flush() call may do nothing
        // useful. `Deflater.deflate(output, len, Deflater.SYNC_FLUSH)` is designed precisely for this.
        doDeflate(true)
        sink.flush()
    }

    @Throws(IOException::class)
    fun doDeflate(syncFlush: Boolean) {
        val s = this.sink
        val buffer = s.buffer

        while (true) {
            // Asks for at least one free byte so deflate always has room to write.
            val segment = buffer.writableSegment(1/*minimumCapacity*/)

            val deflated: Int = try {
                if (syncFlush) {
                    deflater.deflate(
                        segment.data, segment.limit, Segment.SIZE - segment.limit,
                        Deflater.SYNC_FLUSH
                    )
                } else {
                    deflater.deflate(segment.data, segment.limit, Segment.SIZE - segment.limit)
                }
            } catch (e: NullPointerException) {
                // Deflating after end() raises a NullPointerException, which is reported here as
                // an IOException.
                throw IOException("Deflater already closed", e)
            }

            // Zero output with input still pending loops again, and a full tail makes
            // writableSegment supply a new segment.
            if (deflated > 0) {
                segment.limit += deflated
                buffer.size += deflated.toLong()
                s.emitCompleteSegments()
            } else if (deflater.needsInput()) {
                if (segment.pos == segment.limit) {
                    // We allocated a tail segment, but didn't end up needing it. Recycle!
                    buffer.head = segment.pop()
                    SegmentPool.recycle(segment)
                }
                return
            }
        }
    }

    @Throws(IOException::class)
    override fun write(source: Buffer, byteCount: Long) {
        // Throws when byteCount is negative or larger than source.size.
        checkOffsetAndCount(source.size, 0L, byteCount)

        var bytesToWrite = byteCount
        while (bytesToWrite > 0) {
            // Share bytes from the head segment of 'source' with the deflater.
            val head = source.head!!
            // Takes at most the head segment per pass. Writing 100 bytes from a head holding 60
            // takes two passes, 60 and then 40.
            val toDeflate = Math.min(bytesToWrite, (head.limit - head.pos).toLong()).toInt()
            // The deflater reads head.data in place, so the head is recycled only after doDeflate
            // has consumed it.
            deflater.setInput(head.data, head.pos, toDeflate)

            // Deflate those bytes into sink.
            doDeflate(false)

            // Mark those bytes as read.
            source.size -= toDeflate.toLong()
            head.pos += toDeflate
            if (head.pos == head.limit) {
                source.head = head.pop()
                SegmentPool.recycle(head)
            }

            bytesToWrite -= toDeflate.toLong()
        }
    }

    override fun timeout(): Timeout {
        return sink.timeout()
    }

    override fun toString(): String {
        return "DeflaterSink($sink)"
    }
}
