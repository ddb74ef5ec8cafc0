package com.alvatia.public_classes;

/**
 * Holds the paint that text is measured with ({@link TextMeasurer}).
 */
public interface PaintProvider {
}
