/*
 * Immutable wrapper around one long that packs a start and an end; equality and hashing use that
 * long alone.
 */
package com.alvatia.public_classes;

public final class TextRange {
    public final long packedValue;
    public static final int START_INDEX = 0;
    public static final long Zero = RangePacking.pack(0, 0);

    public TextRange(long j) {
        this.packedValue = j;
    }

    public final boolean equals(Object obj) {
        return (obj instanceof TextRange) && this.packedValue == ((TextRange) obj).packedValue;
    }

    public final int hashCode() {
        return Long.hashCode(this.packedValue);
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("TextRange(");
        long j = this.packedValue;
        // start sits in the high 32 bits, end in the low 32 bits
        sb.append((int) (j >> 32));
        sb.append(", ");
        // Masking keeps the low 32 bits before the int cast, so packed 0x0000000200000005 prints
        // TextRange(2, 5).
        return StringUtils3.closeWithInt(sb, (int) (j & 0xffffffffL), ')');
    }
}
