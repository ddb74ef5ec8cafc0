/*
 * Wraps sequence with a count and iterates through TakeSequenceIterator; a negative count fails
 * construction with IllegalArgumentException.
 */
package com.alvatia.public_classes

class gl0<T>(
    val sequence: ky2<T>,
    val count: Int,
) : ky2<T> {
    init {
        require(count >= 0) { "count must be non-negative, but was $count." }
    }

    override fun iterator(): Iterator<T> = TakeSequenceIterator(this)
}
