/*
 * Adapts several byte sources to java.io.InputStream and picks the behaviour for each call from
 * kind. Kind 0 reads straight from a Buffer. Kind 1 reads from a ClosableSource whose buffer
 * refills in 8192-byte chunks and which rejects use after close. Kind 2 inflates through an
 * InflaterSource's Inflater, and kind 3 delegates to a ByteSource. The secondary constructor
 * always sets kind 3. Calls that a kind does not handle fall back to InputStream's defaults.
 */
package com.alvatia.public_classes

import java.io.Closeable
import java.io.IOException
import java.io.InputStream
import java.util.zip.DataFormatException
import java.util.zip.Inflater

class WrappedInputStream : InputStream {
    val kind: Int
    val source: Any

    constructor(closeable: Closeable, kind: Int) {
        this.kind = kind
        this.source = closeable
    }

    @Throws(IOException::class)
    override fun read(): Int {
        when (this.kind) {
            0 -> {
                // Masking with 255 returns 0..255 and keeps -1 for end of stream; a byte of -1
                // reads as 255.
                return if ((source as Buffer).size > 0L) (source.readByte()
                    .toInt() and 255) else -1
            }

            1 -> {
                val closable = source as ClosableSource
                val buffer = closable.buffer
                if (closable.closed) {
                    throw IOException("closed")
                }
                // Only an empty buffer triggers a refill of up to 8192 bytes, and -1 comes back
                // only when the underlying source is also exhausted.
                return if (buffer.size == 0L && closable.source.read(buffer, 8192L) == -1L) -1 else (buffer.readByte()
                    .toInt() and 255)
            }

            2 -> {
                val bs = ByteArray(1)

                // Kind 2 has no single-byte path, so it goes through the inflating array read with
                // a one-byte array.
                return if (read(bs, 0, 1) != -1) (bs[0].toInt() and 255) else -1
            }

            else -> {
                val byteSource = this.source as ByteSource

                val bs = ByteArray(1)

                return if (byteSource.read(bs, 0, 1) != -1) (bs[0].toInt() and 255) else -1
            }
        }
    }

    @Throws(IOException::class)
    override fun read(bytes: ByteArray, offset: Int, byteCount: Int): Int {
        when (this.kind) {
            0 -> {
                return (this.source as Buffer).read(bytes, offset, byteCount)
            }

            1 -> {
                val closable = source as ClosableSource
                val buffer = closable.buffer
                if (closable.closed) {
                    throw IOException("closed")
                }
                ContextUtils.checkOffsetAndCount(bytes.size, offset, byteCount)
                return if (buffer.size == 0L && closable.source.read(buffer, 8192L) == -1L) -1 else buffer.read(
                    bytes,
                    offset,
                    byteCount
                )
            }

            2 -> {
                val inflaterSource = this.source as InflaterSource

                try {
                    // inflate returns 0 when it needs input, needs a dictionary or has finished;
                    // the checks below tell an empty request apart from end of input.
                    val result = (inflaterSource.inflater as Inflater).inflate(bytes, offset, byteCount)
                    if (result > 0) {
                        return result
                    }

                    if (byteCount == 0) {
                        return 0
                    }

                    // With no compressed input left and no output, the stream reports end;
                    // leftover input that yields nothing falls through to the error.
                    if ((inflaterSource.inflater as Inflater).remaining == 0) {
                        return -1
                    }
                } catch (e: DataFormatException) {
                    throw IOException(e)
                }

                val remaining = (inflaterSource.inflater as Inflater).remaining
                val requestedText = byteCount.toString()
                val remainingLength = remaining.toString().length
                // The capacity is only a size estimate. The message reads like "Read no bytes
                // (requested up to 512) but did not reach end of stream, had 40".
                val message = StringBuilder(requestedText.length + 70 + remainingLength)
                    .append("Read no bytes (requested up to ")
                    .append(byteCount).append(") but did not reach end of stream, had ")
                    .append(remaining).toString()
                throw IOException(message)
            }

            else -> {
                val byteSource = this.source as ByteSource
                return byteSource.read(bytes, offset, byteCount)
            }
        }
    }

    @Throws(IOException::class)
    override fun available(): Int {

        when (this.kind) {
            0 -> {
                // Buffer sizes are Long, so they are capped at Int.MAX_VALUE before the
                // conversion.
                return (this.source as Buffer).size.coerceAtMost(2147483647L).toInt()
            }

            1 -> {
                val closable = source as ClosableSource
                if (closable.closed) {
                    throw IOException("closed")
                }
                return closable.buffer.size.coerceAtMost(2147483647L).toInt()
            }

            else -> {
                return super.available()
            }
        }
    }

    @Throws(IOException::class)
    override fun close() {

        when (this.kind) {
            // Closing a kind 0 stream leaves the Buffer as it is.
            0 -> {
            }

            1 -> {
                (this.source as ClosableSource).close()
            }

            else -> {
                super.close()
            }
        }
    }

    @Throws(IOException::class)
    override fun skip(byteCount: Long): Long {
        when (this.kind) {
            3 -> {
                var skipped = 0L
                if (byteCount > 0L) {
                    // Counts above Int.MAX_VALUE are clamped, and the clamped count is returned as
                    // skipped; zero or negative requests skip nothing.
                    val count = if (byteCount > 2147483647L) 2147483647 else byteCount.toInt()
                    val byteSource = this.source as ByteSource
                    byteSource.skip(count)
                    skipped = count.toLong()
                }

                return skipped
            }

            else -> {
                return super.skip(byteCount)
            }
        }
    }

    override fun toString(): String {

        when (this.kind) {
            0, 1 -> {
            }

            else -> {
                return super.toString()
            }
        }
        // Kinds 0 and 1 fall through to here and print the wrapped source followed by
        // .inputStream().
        return "${this.source}.inputStream()"

    }

    private fun noOp() {
    }

    // only the byte source is kept; reads and skips go to it
    constructor(inflaterSource: InflaterSource, byteSource: ByteSource) {
        this.kind = 3
        this.source = byteSource
    }
}
