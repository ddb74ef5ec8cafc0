/*
 * Wraps a string as a value type. Equality, hash code and text all come from that string alone, so
 * two wrappers of equal strings are equal.
 */
package com.alvatia.public_classes

internal class StringAnnotationValue(internal val value: String) {
    override fun equals(other: Any?): Boolean {
        if (other !is StringAnnotationValue) return false

        return value == other.value
    }

    override fun hashCode(): Int = value.hashCode()

    override fun toString(): String = "StringAnnotation(value=$value)"
}
