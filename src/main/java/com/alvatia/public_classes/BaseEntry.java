/*
 * Abstract base whose constructor passes null to its parent and whose default flags constant is
 * zero.
 */
package com.alvatia.public_classes;

public abstract class BaseEntry extends BaseHolder implements HolderContract {
    public static final int DEFAULT_FLAGS;

    static {
        DEFAULT_FLAGS = 0;
    }

    protected BaseEntry() {
        super(null);
    }
}
