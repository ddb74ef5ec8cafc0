package com.alvatia.public_classes;

/**
 * Marker interface with no members.
 * Declares no members; implementing it only tags a type.
 */
public interface EmptyMarker {
}
