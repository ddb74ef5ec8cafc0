/*
 * Holds one shared SettingsValue constant, built with argument 0.
 */
package com.alvatia.public_classes;

abstract public class SharedConstants {
    public static final SettingsValue defaultSettings = new SettingsValue(0);
}
