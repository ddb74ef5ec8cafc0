/*
 * Wraps a result value that is either a Failure or a plain success value; equality and hashing
 * follow the wrapped value.
 */
package com.alvatia.public_classes

import java.io.Serializable

class Outcome(@JvmField val value: Any?) : Serializable {
    companion object {

        /**
         * Returns null for any value that is not a Failure.
         */
        @JvmStatic
        fun exceptionOf(value: Any?): Throwable? =
            (value as? Failure)?.exception
    }

    override fun equals(other: Any?): Boolean =
        other is Outcome && value == other.value

    override fun hashCode(): Int =
        value?.hashCode() ?: 0

    override fun toString(): String =
        when (value) {
            is Failure -> value.toString()
            else -> "Success($value)"
        }
}
