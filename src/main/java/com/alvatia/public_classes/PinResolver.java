/*
 * Reads a stored certificate pin, adds a missing "sha256/" prefix and returns it only if it
 * matches PIN_PATTERN; otherwise, including for an absent or blank value, it returns fallback.
 */
package com.alvatia.public_classes;

import kotlin.text.Regex;
import kotlin.text.StringsKt;

public abstract class PinResolver {
    public static final Regex PIN_PATTERN = new Regex("^sha256/[A-Za-z0-9+/]{43}=$");

    public static String resolvePin(PreferenceStore store, String key, String fallback) {
        String stored = store.getString(key);
        String formatted = null;
        if (stored != null) {
            if (StringsKt.isBlank(stored)) {
                stored = null;
            }
            if (stored != null) {
                formatted = stored;
                // The check is case-sensitive, so a value starting "SHA256" still gets the prefix
                // and then fails the pattern.
                if (!StringsKt.startsWith(formatted, "sha256", false)) {
                    formatted = "sha256/" + formatted;
                }
            }
        }
        return (formatted == null || !PIN_PATTERN.matches(formatted)) ? fallback : formatted;
    }
}
