/*
 * Serializable pair of two nullable values compared by value: it is equal when both components are
 * equal, and hashed as 31 times first's hash plus second's, with null counting as 0.
 */
package com.alvatia.public_classes

import java.io.Serializable

class Pair2(val first: Any?, val second: Any?) : Serializable {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Pair2) return false
        if (first != other.first) return false
        return if (second != other.second) false else true
    }
    override fun hashCode(): Int {
        var result: Int = first?.hashCode() ?: 0
        result = 31 * result + (second?.hashCode() ?: 0)
        return result
    }
    override fun toString(): String {
        return "($first, $second)"
    }

}
