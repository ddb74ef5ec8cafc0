package com.alvatia.public_classes;

/**
 * Settings as one int of flags.
 */
public final class SettingsValue {
    public final int flags;

    public SettingsValue(int flags) {
        this.flags = flags;
    }
}
