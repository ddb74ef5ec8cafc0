package com.alvatia.public_classes;

/**
 * Declares no members; implementing it only tags a type.
 */
public interface EmptyMarker {
}
