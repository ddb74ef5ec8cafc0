/*
 * Three priority levels whose ordinals follow the order DEFAULT, VERY_LOW, HIGHEST.
 */
package com.alvatia.public_classes;

public enum Priority {
    DEFAULT,
    VERY_LOW,
    HIGHEST;

}
