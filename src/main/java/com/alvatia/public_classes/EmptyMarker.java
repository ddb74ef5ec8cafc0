package com.alvatia.public_classes;

/**
 * Marker interface with no members.
 */
public interface EmptyMarker {
}
