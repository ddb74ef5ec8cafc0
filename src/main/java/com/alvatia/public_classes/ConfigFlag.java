package com.alvatia.public_classes;

/**
 * A named config flag with its value type and default.
 */
public final class ConfigFlag {
    public final String name;
    public final Class type;
    public final Object defaultValue;
    public final boolean overridable;

    public ConfigFlag(String name, Class type, Object defaultValue, boolean overridable) {
        this.name = name;
        this.type = type;
        this.defaultValue = defaultValue;
        this.overridable = overridable;
    }
}
