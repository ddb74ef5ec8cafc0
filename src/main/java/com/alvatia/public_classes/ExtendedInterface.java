package com.alvatia.public_classes;

import kotlin.Function;

/**
 * Adds nothing to Function. Implementing it only requires Function's members.
 */
public interface ExtendedInterface extends Function {}
