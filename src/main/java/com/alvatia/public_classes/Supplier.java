/*
 * Returns an Object on demand through get.
 */
package com.alvatia.public_classes;

public interface Supplier {
    Object get();
}
