/*
 * Declares a byte sink that is also a WritableByteChannel; its write methods return the sink
 * itself, so writes can be chained before an emit or flush.
 */
package com.alvatia.public_classes;

import java.io.IOException;
import java.nio.channels.WritableByteChannel;

public interface BufferSink extends Sink, WritableByteChannel {
    @Override
    void flush() throws IOException;

    Buffer2 buffer2();

    BufferSink emit();

    BufferSink emitCompleteSegments();

    BufferSink write(byte[] byteString);

    BufferSink write(byte[] byteString, int offset, int byteCount);

    /**
     * Unlike the other writes, writeAll returns a long rather than the sink, so it ends a chain.
     */
    long writeAll(Source source);

    BufferSink writeByte(int b);

    BufferSink writeShort(int s);

    BufferSink writeInt(int i);

    BufferSink writeLong(long v);

    BufferSink writeDecimalLong(long v);

    BufferSink writeByteString(ByteString byteString);

    BufferSink writeUtf8(String string);
}
