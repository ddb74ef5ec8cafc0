/*
 * Supplies a single value on request through get.
 */
package com.alvatia.public_classes;

public interface ValueSupplier2 {

    Object get();
}
