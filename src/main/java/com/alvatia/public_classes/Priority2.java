/*
 * Four priority levels, declared from IMMEDIATE down to LOW, so ordinal order follows urgency.
 */
package com.alvatia.public_classes;

public enum Priority2 {
    IMMEDIATE,
    HIGH,
    NORMAL,
    LOW
}
