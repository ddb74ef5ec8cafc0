package com.alvatia.public_classes;

/**
 * The state a {@link ResultHolder} reads and replaces.
 */
public interface HolderState {
}
