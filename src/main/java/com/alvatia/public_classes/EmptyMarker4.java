/*
 * Declares a marker type with no methods for other types to implement.
 */
package com.alvatia.public_classes;

public interface EmptyMarker4 {
}
