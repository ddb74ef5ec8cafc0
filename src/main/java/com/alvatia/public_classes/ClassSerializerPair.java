/*
 * Immutable pair linking a class to its serializer; neither value is checked for null.
 */
package com.alvatia.public_classes;

public final class ClassSerializerPair {
    public final Class type;
    public final TypeSerializer serializer;

    public ClassSerializerPair(Class type, TypeSerializer serializer) {
        this.type = type;
        this.serializer = serializer;
    }
}
