/*
 * Provides small sequence helpers: wrapping a single-use iterator, collecting into a list shaped
 * by size, joining with a separator, and mapping while dropping nulls.
 */
package com.alvatia.public_classes

/**
 * constrainOnce makes a second iteration throw IllegalStateException, because the wrapped iterator
 * cannot be restarted.
 */
fun <T> asSequence(iterator: Iterator<T>): Sequence<T> = Sequence { iterator }.constrainOnce()

/**
 * An empty sequence yields emptyList() and a single element yields listOf, and only longer
 * sequences allocate an ArrayList.
 */
fun <T> Sequence<T>.toList(): List<T> {
    val iterator = iterator()
    if (!iterator.hasNext()) {
        return emptyList()
    }
    val element = iterator.next()
    if (!iterator.hasNext()) {
        return listOf(element)
    }
    val list = ArrayList<T>()
    list.add(element)
    while (iterator.hasNext()) {
        list.add(iterator.next())
    }
    return list
}

/**
 * The empty third argument is the prefix, so the result is just the elements joined by the
 * separator.
 */
fun Sequence<*>.joinToString(
    separator: String
): String = joinTo(StringBuilder(), separator, "").toString()

fun <T, R : Any> IterableWrapper<T>.mapAndFilterNotNull(
    transform: (T) -> R?
): Sequence<R> = map(transform).filterNotNull()
