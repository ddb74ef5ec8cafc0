package com.alvatia.public_classes;

/**
 * A result handed to {@link ResultCallback2}.
 */
public interface CallbackResult {
}
