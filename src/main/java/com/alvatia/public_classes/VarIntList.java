package com.alvatia.public_classes;

import java.nio.ByteBuffer;
import java.util.ArrayList;

public abstract class VarIntList extends
        ArrayList {
    public static final int DEFAULT_SIZE = 0;

    // Reads a one- or two-byte length; the high bit of the first byte marks the two-byte form.
    public static int readLength(ByteBuffer bytes) {
        int result = bytes.get() & 0xFF;
        // Two-byte form carries 15 bits, at most 32767. For example 0x81 0x02 reads as 258. A
        // missing second byte throws BufferUnderflowException.
        if ((result & 0x80) == 0x80) {
            result = ((result & 0x7F) << 8) | (bytes.get() & 0xFF);
        }
        return result;
    }
}
