package com.alvatia.public_classes;

import kotlin.Function;

/**
 * Declares no members beyond those of Function.
 */
public interface ExtendedCallback extends Function {
}
