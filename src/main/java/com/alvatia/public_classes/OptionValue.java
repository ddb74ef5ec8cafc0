package com.alvatia.public_classes;

/**
 * An option with its key type, value type and default value.
 */
public final class OptionValue {
    public final ValueType keyType;
    public final ValueType valueType;
    public final Object defaultValue;

    public OptionValue(ValueType keyType, ValueType valueType, Object defaultValue) {
        this.keyType = keyType;
        this.valueType = valueType;
        this.defaultValue = defaultValue;
    }
}
