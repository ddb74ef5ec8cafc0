/*
 * Declares an empty interface that carries no methods or constants.
 */
package com.alvatia.public_classes;

public interface Marker5 {
}
