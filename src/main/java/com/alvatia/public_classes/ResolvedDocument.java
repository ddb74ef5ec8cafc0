package com.alvatia.public_classes;

/**
 * A document that a {@link DocumentAccess} resolved from a Uri.
 */
public interface ResolvedDocument {
}
