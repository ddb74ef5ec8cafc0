/*
 * Exposes the values of a BackingHashMap as a live collection: reads, iteration and removals go
 * straight to the map, while adding values is refused with UnsupportedOperationException.
 */
package com.alvatia.public_classes

import java.util.AbstractCollection

class MapValuesCollection(val backingMap: BackingHashMap) : AbstractCollection<Any?>(), MutableCollection<Any?> {


    override fun add(element: Any?): Boolean = throw UnsupportedOperationException()

    override fun addAll(elements: Collection<Any?>): Boolean = throw UnsupportedOperationException()

    override fun clear() {
        backingMap.clear()
    }

    override fun contains(element: Any?): Boolean {
        return backingMap.containsValue(element)
    }

    override fun isEmpty(): Boolean {
        return backingMap.isEmpty()
    }

    override fun iterator(): MutableIterator<Any?> {
        return BackingMapIterator(backingMap, 2)
    }

    override fun remove(element: Any?): Boolean {
        backingMap.checkIsMutable()
        // Only the entry at the index that indexOfValue returns is removed, so with duplicate
        // values one call drops a single entry.
        val findValueIndex = backingMap.indexOfValue(element)
        if (findValueIndex < 0) return false
        backingMap.removeEntryAt(findValueIndex)
        return true
    }

    override fun removeAll(elements: Collection<Any?>): Boolean {
        backingMap.checkIsMutable()
        // AbstractCollection works through iterator(), so these removals reach the map through
        // BackingMapIterator.
        return super.removeAll(elements)
    }

    override fun retainAll(elements: Collection<Any?>): Boolean {
        backingMap.checkIsMutable()
        return super.retainAll(elements)
    }

    override val size: Int
        get() = backingMap.size
}
