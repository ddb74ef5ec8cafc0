/*
 * Declares an empty marker interface; implementing it only tags a type.
 */
package com.alvatia.public_classes;

public interface MarkerInterfaceC {
}
