/*
 * Reads one item ahead. `hasNext` and `next` compute an item only while the state is -1. A compute
 * either buffers the item in `nextItem` and sets state 1, or sets state 0. `next` then hands out
 * the buffer and resets the state to -1, so the following call computes again. Once the state is 0
 * it stays there, so later calls never touch the source.
 */
package com.alvatia.public_classes

/**
 * Iterator over a [FilteringSequence]: type 0 skips items matching the predicate,
 * type 1 stops at the first item that does not match it.
 */
class FilterIterator : Iterator<Any?> {

    var nextItem: Any? = null
    val type: Int
    val sequence: ItemSequence
    val iterator: Iterator<*>
    var nextState: Int // -1 for unknown, 0 for done, 1 for continue

    constructor(sequence: FilteringSequence) {
        type = 0
        this.sequence = sequence
        val source = sequence.source as FilteringSequence
        iterator = SequenceIterator(source)
        nextState = -1
    }

    /**
     * The marker byte only selects this constructor and is not read.
     */
    constructor(sequence: FilteringSequence, marker: Byte) {
        type = 1
        this.sequence = sequence
        iterator = (sequence.source as ItemSource).iterator()
        nextState = -1
    }

    fun calcNextFiltered() {
        val filtering = sequence as FilteringSequence
        while (iterator.hasNext()) {
            val item = iterator.next()
            // Items for which the predicate returns true are skipped, and the first false item is
            // buffered.
            if (!((filtering.predicate as ItemPredicate).invoke(item) as Boolean)) {
                nextItem = item
                nextState = 1
                return
            }
        }
        nextState = 0
    }

    fun calcNextWhile() {
        // Each call examines at most one item. With the predicate x < 3 over 1, 2, 5, 1, it yields
        // 1 and 2, then stops at 5, and the final 1 is never read.
        if (iterator.hasNext()) {
            val item = iterator.next()
            if (((sequence as FilteringSequence).predicate as WhilePredicate).invoke(item) as Boolean) {
                nextState = 1
                nextItem = item
                return
            }
        }
        nextState = 0
    }

    override fun hasNext(): Boolean {
        when (type) {
            0 -> {
                if (nextState == -1) {
                    calcNextFiltered() // will change nextState
                }
                return nextState == 1
            }
            else -> {
                if (nextState == -1) {
                    calcNextWhile() // will change nextState
                }
                return nextState == 1
            }
        }
    }

    override fun next(): Any? {
        when (type) {
            0 -> {
                if (nextState == -1) {
                    calcNextFiltered() // will change nextState
                }
                if (nextState == 0) throw NoSuchElementException()
                val result = nextItem
                // Clearing the buffer releases the reference to the returned item.
                nextItem = null
                nextState = -1
                return result
            }
            else -> {
                if (nextState == -1) {
                    calcNextWhile() // will change nextState
                }
                if (nextState == 0) throw NoSuchElementException()
                val result = nextItem
                nextItem = null
                nextState = -1
                return result
            }
        }
    }
}
