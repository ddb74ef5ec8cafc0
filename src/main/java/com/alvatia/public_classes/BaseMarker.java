/*
 * Declares an empty interface with no methods or constants for types to implement.
 */
package com.alvatia.public_classes;

public interface BaseMarker {
}
