package com.alvatia.public_classes;

/**
 * Declares no members and is used only as a type.
 */
public interface ReservedMarker {
}
