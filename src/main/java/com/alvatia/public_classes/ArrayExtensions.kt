/*
 * Array helpers for membership tests, null filtering, joining to text and copying into lists or
 * sets. Each function stands alone and shares no state. The list and set builders return shared
 * empty instances or single-element helpers for sizes 0 and 1, and fresh collections otherwise.
 */
package com.alvatia.public_classes

import java.io.IOException

fun contains(obj: Any?, elements: Array<Any?>): Boolean {
    // A null obj matches only null slots; otherwise equality runs as obj == element. For example,
    // obj "a" over [null, "a"] finds index 1 and returns true.
    val index = if (obj == null) {
        elements.indices.find { elements[it] == null } ?: -1
    } else {
        elements.indices.find { obj == elements[it] } ?: -1
    }
    return index >= 0
}

fun CharArray.contains(obj: Char): Boolean {
    val index = indices.find { obj == get(it) } ?: -1
    return index >= 0
}

fun Array<Any?>.filterNotNull(): ArrayList<Any> {
    val result = ArrayList<Any>()
    forEach { element ->
        element?.let { result.add(element) }
    }
    return result
}

/**
 * Returns -1 for an empty array.
 */
fun LongArray.getLastIndex(): Int {
    return size - 1
}

// bit 2 of flags drops the prefix, bit 4 drops the postfix
@Throws(IOException::class)
fun joinToString(flags: Int, elements: Array<Any?>): String {
    val prefix = if ((flags and 2) != 0) "" else "innermostOf("
    val postfix = if ((flags and 4) == 0) ")" else ""
    val buffer = StringBuilder()
    buffer.append(prefix)
    for ((count, element) in elements.withIndex()) {
        // This appends a separator before every element except the first, so three elements give
        // "x, y, z" between the prefix and the postfix.
        if (count + 1 > 1) buffer.append(", ")
        TextAppender.appendElement(buffer, element, null)
    }
    buffer.append(postfix)
    return buffer.toString()
}

// bit 2 of flags drops the prefix, bit 4 drops the postfix, bit 0x20 drops the transform
@Throws(IOException::class)
fun ByteArray.joinToString(
    separator: String,
    transform: UnaryFunction?,
    flags: Int
): String {
    val prefix = if ((flags and 2) != 0) "" else "["
    val postfix = if ((flags and 4) == 0) "]" else ""
    val mapper = if ((flags and 0x20) != 0) null else transform
    val buffer = StringBuilder()
    buffer.append(prefix)
    forEachIndexed { index, element ->
        if (index + 1 > 1) buffer.append(separator)
        if (mapper != null) {
            // Each transform result must be a CharSequence, or the cast throws ClassCastException.
            buffer.append(mapper.invoke(element) as CharSequence)
        } else {
            buffer.append(element.toString())
        }
    }
    buffer.append(postfix)
    return buffer.toString()
}

fun CharArray.single(): Char {
    // Only a size of exactly 1 returns a value. Empty and larger arrays throw different exception
    // types.
    return when (size) {
        0 -> throw NoSuchElementException("Array is empty.")
        1 -> this[0]
        else -> throw IllegalArgumentException("Array has more than one element.")
    }
}

fun FloatArray.toList(): List<Float> {
    return when (size) {
        0 -> EmptyListInstance
        1 -> ListUtil.listOfSingle(this[0])
        else -> {
            val list = ArrayList<Float>(size)
            for (element in this) {
                list.add(element)
            }
            list
        }
    }
}

fun Array<Any?>.asList(): List<Any?> {
    return when (size) {
        0 -> EmptyListInstance
        1 -> ListUtil.listOfSingle(this[0])
        else -> ArrayList(ArrayAsList(this, false))
    }
}

fun Array<Any?>.toSet(): Set<Any?> {
    return when (size) {
        0 -> EmptySetInstance
        1 -> SetUtils.setOfSingle(this[0])
        else -> {
            // LinkedHashSet keeps the first-seen order and drops duplicates, so [a, b, a] becomes
            // {a, b}.
            val set = LinkedHashSet<Any?>(MapUtils.mapCapacity(size))
            for (element in this) {
                set.add(element)
            }
            set
        }
    }
}
