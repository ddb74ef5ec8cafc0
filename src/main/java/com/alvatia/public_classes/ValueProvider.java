/*
 * Supplies a single value on request through getValue.
 */
package com.alvatia.public_classes;

public  interface ValueProvider {
    Object getValue();
}
