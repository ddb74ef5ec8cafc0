/*
 * Wraps a ValueSource and reports the source's own text as its string form.
 */
package com.alvatia.public_classes;

public final class ValueWrapper {
    public final ValueSource delegate;

    public ValueWrapper(ValueSource delegate) {
        this.delegate = delegate;
    }

    @Override
    public final String toString() {
        return this.delegate.toString();
    }
}
