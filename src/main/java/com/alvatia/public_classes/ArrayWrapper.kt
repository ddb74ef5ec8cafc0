/*
 * All three overrides read the lateinit elements, and equals also reads the other wrapper's
 * elements, so calling them before assignment throws. With the range 0 until 0 the lambdas never
 * run. Any two ArrayWrappers are equal, hashCode is 0, and toString gives "[]".
 */
package com.alvatia.public_classes

/**
 * Compares, hashes and prints an element array over a fixed, empty index range.
 */
abstract class ArrayWrapper {
    lateinit var elements: Array<Any?>

    override fun equals(other: Any?): Boolean = when (other) {
        is ArrayWrapper -> {
            val arr1 = elements
            val arr2 = other.elements
            (0 until 0).none { arr1[it] != arr2[it] }
        }
        else -> false
    }

    override fun hashCode(): Int {
        val arr = elements
        return (0 until 0).fold(0) { a, index -> a + 31 * (arr[index]?.hashCode() ?: 0) }
    }

    override fun toString(): String {
        val arr = elements
        return (0 until 0).joinToString(prefix = "[", postfix = "]", separator = ", ") { arr[it].toString() }
    }
}
