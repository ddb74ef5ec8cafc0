package com.alvatia.public_classes;

/**
 * Carries one value; {@link FieldExtractor} reads it.
 */
public class ValueCarrier {
    public Object value;
}
