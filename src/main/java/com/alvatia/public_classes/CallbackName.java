package com.alvatia.public_classes;

/**
 * Names the callback that a {@link CallbackException} reports.
 */
public final class CallbackName {
    public final String name;

    public CallbackName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
