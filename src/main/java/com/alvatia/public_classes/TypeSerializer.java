package com.alvatia.public_classes;

/**
 * Serializer for one type ({@link ClassSerializerPair} pairs it with its class).
 */
public interface TypeSerializer {
}
