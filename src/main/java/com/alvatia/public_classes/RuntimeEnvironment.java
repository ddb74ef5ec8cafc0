/*
 * Detects at class load whether the code runs on a real Android runtime rather than under
 * Robolectric.
 */
package com.alvatia.public_classes;

public abstract class RuntimeEnvironment {
    public static final Class memoryClass;
    public static final boolean robolectricPresent;

    public static boolean isAndroid() {
        // True only when libcore.io.Memory loaded and Robolectric did not.
        return memoryClass != null && !robolectricPresent;
    }

    static {
        Class robolectric = null;
        Object memory;
        try {
            memory = Class.forName("libcore.io.Memory");
        } catch (Throwable ignored) {
            memory = null;
        }
        memoryClass = (Class)memory;
        try {
            robolectric = Class.forName("org.robolectric.Robolectric");
        } catch (Throwable ignored) {
        }

        robolectricPresent = robolectric != null;
    }
}
