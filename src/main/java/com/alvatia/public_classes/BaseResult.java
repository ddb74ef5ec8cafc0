package com.alvatia.public_classes;

/**
 * Base of the results a callback dispatcher hands on ({@link ResultWrapper}).
 */
public abstract class BaseResult {
}
