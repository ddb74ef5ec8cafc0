/*
 * Implements a fail-fast two-way iterator over either an ObjectList or an ObjectSubList. Each
 * method picks between two near-identical branches using the kind fixed by the constructor.
 * Elements are read straight from the backing array, shifted by offset for a sub list, and
 * structural changes go through the list's own add and removeAtIndex. The cursor, the last
 * returned index and the expected mod count are shared state. Every read or write first compares
 * mod counts and throws ConcurrentModificationException on a mismatch, while add and remove
 * refresh the expected count so the iterator's own changes pass; remove and set need a preceding
 * next or previous.
 */
package com.alvatia.public_classes

import java.util.ConcurrentModificationException
import java.util.NoSuchElementException

/**
 * List iterator shared by [ObjectSubList] (kind 0) and [ObjectList] (kind 1).
 * Fails fast when the underlying list is modified outside of this iterator.
 */
class CheckedListIterator : MutableListIterator<Any?> {
    /**
     * Selects the branch in every method: 0 pairs with an ObjectSubList and 1 with an ObjectList,
     * and the casts below rely on this pairing.
     */
    val kind: Int
    val list: BaseMutableList
    /**
     * Index of the element next() would return, while previous() returns the one at cursor - 1, so
     * cursor ranges from 0 to length.
     */
    var cursor: Int
    /**
     * Index of the element last handed out by next or previous, or -1 when there is none, which
     * makes remove and set throw IllegalStateException.
     */
    var lastReturned: Int
    /**
     * Mod count captured at creation or after this iterator's own last structural change; a change
     * made elsewhere makes the checks fail.
     */
    var expectedModCount: Int

    constructor(list: ObjectList, index: Int) {
        kind = 1
        this.list = list
        cursor = index
        lastReturned = -1
        expectedModCount = ObjectList.modCountOf(list)
    }

    constructor(list: ObjectSubList, index: Int) {
        kind = 0
        this.list = list
        cursor = index
        lastReturned = -1
        expectedModCount = ObjectSubList.modCountOf(list)
    }

    // A sub list is checked against the mod count of its root list
    fun checkSubListModCount() {
        if (ObjectList.modCountOf((list as ObjectSubList).root) != expectedModCount) {
            throw ConcurrentModificationException()
        }
    }

    /**
     * Casts list to ObjectList, so it is only valid when kind is 1.
     */
    fun checkListModCount() {
        if (ObjectList.modCountOf(list as ObjectList) != expectedModCount) {
            throw ConcurrentModificationException()
        }
    }

    override fun add(element: Any?) {
        when (kind) {
            0 -> {
                checkSubListModCount()
                val subList = list as ObjectSubList
                // Inserts before the element next() would return and moves cursor past the new
                // one, so a following next() returns the same element as before; e.g. cursor 2
                // inserts at 2 and moves to 3.
                subList.add(cursor++, element)
                // With lastReturned cleared, remove or set right after add throws until next or
                // previous is called again.
                lastReturned = -1
                // Re-read after the insert so the iterator's own change is not reported as
                // concurrent.
                expectedModCount = ObjectSubList.modCountOf(subList)
            }

            else -> {
                checkListModCount()
                val objectList = list as ObjectList
                objectList.add(cursor++, element)
                lastReturned = -1
                expectedModCount = ObjectList.modCountOf(objectList)
            }
        }
    }

    override fun hasNext(): Boolean {
        return when (kind) {
            // Does no mod count check, only a bound test against the current length.
            0 -> cursor < (list as ObjectSubList).length
            else -> cursor < (list as ObjectList).length
        }
    }

    /**
     * Shared by both kinds, since the lower bound is 0 either way.
     */
    override fun hasPrevious() = cursor > 0

    override fun next(): Any? {
        when (kind) {
            0 -> {
                checkSubListModCount()
                val index = cursor
                val subList = list as ObjectSubList
                if (index >= subList.length) throw NoSuchElementException()
                cursor = index + 1
                lastReturned = index
                // A sub list is a window into the array starting at offset, so sub list index 0
                // maps to array[offset].
                return subList.array[subList.offset + index]
            }

            else -> {
                checkListModCount()
                val index = cursor
                val objectList = list as ObjectList
                if (index >= objectList.length) throw NoSuchElementException()
                cursor = index + 1
                lastReturned = index
                return objectList.array[index]
            }
        }
    }

    override fun nextIndex() = cursor

    override fun previous(): Any? {
        when (kind) {
            0 -> {
                checkSubListModCount()
                var index = cursor
                if (index <= 0) throw NoSuchElementException()
                // Moves back before reading, so cursor and lastReturned both end on the returned
                // element; e.g. cursor 3 returns index 2 and leaves cursor at 2.
                index--
                cursor = index
                lastReturned = index
                val subList = list as ObjectSubList
                return subList.array[subList.offset + index]
            }

            else -> {
                checkListModCount()
                var index = cursor
                if (index <= 0) throw NoSuchElementException()
                index--
                cursor = index
                lastReturned = index
                return (list as ObjectList).array[index]
            }
        }
    }

    override fun previousIndex() = cursor - 1

    override fun remove() {
        when (kind) {
            0 -> {
                val subList = list as ObjectSubList
                checkSubListModCount()
                val index = lastReturned
                if (index == -1) {
                    throw IllegalStateException("Call next() or previous() before removing element from the iterator.")
                }
                subList.removeAtIndex(index)
                // After next() the cursor sits one past the removed element, so pulling it back
                // keeps the following element next in line; e.g. next() returned index 4 (cursor
                // 5), remove leaves cursor 4. After previous() the cursor already equals
                // lastReturned.
                cursor = lastReturned
                lastReturned = -1
                expectedModCount = ObjectSubList.modCountOf(subList)
            }

            else -> {
                val objectList = list as ObjectList
                checkListModCount()
                val index = lastReturned
                if (index == -1) {
                    throw IllegalStateException("Call next() or previous() before removing element from the iterator.")
                }
                objectList.removeAtIndex(index)
                cursor = lastReturned
                lastReturned = -1
                expectedModCount = ObjectList.modCountOf(objectList)
            }
        }
    }

    override fun set(element: Any?) {
        when (kind) {
            0 -> {
                checkSubListModCount()
                // set is not structural, so expectedModCount is left alone and lastReturned is
                // kept, which allows repeated set calls.
                val index = lastReturned
                if (index == -1) throw IllegalStateException("Call next() or previous() before replacing element from the iterator.")
                (list as ObjectSubList)[index] = element
            }

            else -> {
                checkListModCount()
                val index = lastReturned
                if (index == -1) throw IllegalStateException("Call next() or previous() before replacing element from the iterator.")
                (list as ObjectList)[index] = element
            }
        }
    }
}
