package com.alvatia.public_classes;

/**
 * Abstract and empty; subclasses inherit no state or methods from it.
 */
public abstract class BaseHolder {
    protected BaseHolder() {
    }

    // The parent is not kept: a holder has no state of its own.
    protected BaseHolder(Object parent) {
    }
}
