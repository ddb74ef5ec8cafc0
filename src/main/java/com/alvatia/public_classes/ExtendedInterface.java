package com.alvatia.public_classes;

/**
 * Adds nothing to BaseListener. Implementing it only requires BaseListener's members.
 */
public interface ExtendedInterface extends BaseListener {}
