package com.alvatia.public_classes;

/**
 * What a {@link LifecycleListener} is told about.
 */
public interface LifecycleSource {
}
