/*
 * Fixes DEFAULT_INT at zero and builds a DefaultValueHolder(0) once, during class initialization.
 */
package com.alvatia.public_classes;

public abstract class Defaults {
    public static final int DEFAULT_INT;

    static {
        DEFAULT_INT = 0;
        new DefaultValueHolder(0);
    }
}
