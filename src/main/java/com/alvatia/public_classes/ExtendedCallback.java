package com.alvatia.public_classes;

/**
 * Declares no members beyond those of BaseListener.
 */
public interface ExtendedCallback extends BaseListener {
}
