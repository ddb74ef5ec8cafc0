/*
 * Wraps any value, null included, and takes its equality and hash from that value.
 */
package com.alvatia.public_classes

class ValueBox(val value: Any?) {
    companion object

    override fun equals(other: Any?): Boolean {
        if (other is ValueBox && value == other.value) return true
        return false
    }

    override fun hashCode(): Int = value?.hashCode() ?: 0

    /**
     * A ClosedState is printed as itself, not wrapped in Value().
     */
    override fun toString(): String =
        if (value is ClosedState) value.toString() else "Value($value)"
}
