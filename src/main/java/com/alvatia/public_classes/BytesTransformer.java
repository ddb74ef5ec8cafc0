/*
 * Maps the slice of a byte array given by offset and length to a byte array.
 */
package com.alvatia.public_classes;

public interface BytesTransformer {
    byte[] transform(byte[] data, int offset, int length);
}
