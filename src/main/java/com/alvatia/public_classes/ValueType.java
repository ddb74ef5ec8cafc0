package com.alvatia.public_classes;

/**
 * Type of an option key or value.
 */
public enum ValueType {
    STRING
}
