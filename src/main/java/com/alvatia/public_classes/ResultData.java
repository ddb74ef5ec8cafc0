package com.alvatia.public_classes;

/**
 * The data a {@link ResultWrapper} wraps.
 */
public interface ResultData {
}
