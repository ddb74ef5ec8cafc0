package com.alvatia.public_classes;

/**
 * One source that {@link IndexedSources} hands out by index.
 */
public interface RenderSource {
}
