package com.alvatia.public_classes;

/**
 * Holds one default int value.
 */
public final class DefaultValueHolder {
    public final int value;

    public DefaultValueHolder(int value) {
        this.value = value;
    }
}
