package com.alvatia.public_classes;

/**
 * Supplies render sources ({@link IndexedSources} holds them in an array).
 */
public interface SourceProvider {
}
