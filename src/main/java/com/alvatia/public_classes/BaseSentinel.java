package com.alvatia.public_classes;

/**
 * Base of the {@link Sentinel} markers; they carry no state.
 */
public abstract class BaseSentinel {
}
