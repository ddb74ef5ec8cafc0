/*
 * Shows part of an AbstractList2 as a RandomAccess list without copying it. Each get reads
 * backingList at index plus offset.
 */
package com.alvatia.public_classes

import java.util.RandomAccess

/**
 * A read-only view of the range [offset, to) of [backingList].
 */
class SubListView<E>(
    private val backingList: AbstractList2<E>,
    private val offset: Int,
    to: Int
) : AbstractList2<E>(), RandomAccess {
    private val length: Int

    init {
        ArrayUtils.checkRangeBounds(offset, to, backingList.size)
        length = to - offset
    }

    override val size: Int
        get() = length

    override fun get(index: Int): E {
        // The check uses this view's length, not backingList's size, so index 3 in a three-element
        // view fails even if backingList is longer.
        if (index < 0 || index >= length) {
            throw IndexOutOfBoundsException(MessageFormatter.indexMessage(index, length, "index: ", ", size: "))
        }
        return backingList[offset + index]
    }

    override fun subList(fromIndex: Int, toIndex: Int): List<E> {
        ArrayUtils.checkRangeBounds(fromIndex, toIndex, length)
        // The nested view adds this offset and points at backingList itself. For example, offset 2
        // with subList(1, 3) gives a view over backingList's [3, 5).
        return SubListView(backingList, fromIndex + offset, offset + toIndex)
    }
}
