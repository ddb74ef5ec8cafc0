/*
 * Turns one payload object into another through a single apply call.
 */
package com.alvatia.public_classes;

public interface ValueTransformer {
    Object apply(Object payload);
}
