package com.alvatia.public_classes;

/**
 * Where a resource comes from ({@link ResultHolder2} holds one).
 */
public interface ResourceSource {
}
