/*
 * Holds a tagged span from start to end with an optional value; instances are compared and hashed
 * by all four fields.
 */
package com.alvatia.public_classes

class TaggedRange<out T : Any>(
    val tag: String, val start: Int, val end: Int, val value: T?
) {
    init {
        // Equal start and end is allowed, so an empty span is valid, while start 5 with end 3
        // throws IllegalArgumentException.
        require(start <= end) { "Reversed range is not supported" }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TaggedRange<*>) return false
        if (value != other.value) return false
        if (start != other.start) return false
        if (end != other.end) return false
        if (tag != other.tag) return false
        return true
    }

    override fun hashCode(): Int {
        // A null value contributes 0, so two ranges with null values and the same span and tag are
        // equal and share a hash.
        var result = value?.hashCode() ?: 0
        result = 31 * result + start
        result = 31 * result + end
        return 31 * result + tag.hashCode()
    }

    override fun toString(): String {
        return "Range(item=$value, start=$start, end=$end, tag=$tag)"
    }
}
