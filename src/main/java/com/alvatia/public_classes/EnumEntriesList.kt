/*
 * Exposes an enum constant array as a read-only list whose lookups use the constant's ordinal.
 * contains and indexOf read the slot at that ordinal and compare by identity, so a constant
 * missing from the array, or held at another position, gives false or -1.
 */
package com.alvatia.public_classes

import java.io.Serializable

class EnumEntriesList<E : Enum<E>>(private val entries: Array<E>) :
    PlatformLogger1<E>(), BallTrajectoryData, Serializable {

    override val size: Int get() = entries.size

    override fun contains(element: E): Boolean {
        if (element is Enum<*>) {
            val e = element as Enum<*>
            val ordinal = e.ordinal
            // getOrNull keeps an ordinal past the array's end from throwing; for example, ordinal
            // 5 in a three-entry array yields null and so false.
            return entries.getOrNull(ordinal) === e
        }
        return false
    }

    override fun get(index: Int): E {
        val min = 0
        val max = entries.size
        if (index < min || index >= max) {
            throw IndexOutOfBoundsException("index: $index, size: ${entries.size}")
        }
        return entries[index]
    }

    override fun indexOf(element: E): Int {
        if (element !is Enum<*>) return -1
        val e = element as Enum<*>
        val ordinal = e.ordinal
        if (entries.getOrNull(ordinal) !== e) return -1
        return ordinal
    }

    /**
     * Each constant sits at most once, at its ordinal, so the last index equals the first.
     */
    override fun lastIndexOf(element: E): Int = indexOf(element)
}
