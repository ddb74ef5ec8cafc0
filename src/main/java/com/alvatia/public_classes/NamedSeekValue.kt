/*
 * A value type pairing a name with an optional seekValue, compared field by field.
 */
package com.alvatia.public_classes

public class NamedSeekValue(
    public val name: String,
    public val seekValue: String?,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NamedSeekValue) return false
        if (name != other.name) return false
        if (seekValue != other.seekValue) return false
        return true
    }

    /**
     * Hash with a multiplier of 31 over both fields, where a null seekValue contributes 0,
     * consistent with equals.
     */
    override fun hashCode(): Int {
        val result = name.hashCode() * 31
        return result + (seekValue?.hashCode() ?: 0)
    }

    override fun toString(): String = "Property(name=$name, seekValue=$seekValue)"
}
