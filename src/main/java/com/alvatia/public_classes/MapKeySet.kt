/*
 * Exposes the keys of a BackingHashMap as a mutable collection view with no copy, so reads and
 * writes go straight to the wrapped map and changes show on both sides. Iteration hands the map to
 * MapIterator in key mode, and removal finds the key's index before removing by position.
 */
package com.alvatia.public_classes

import java.io.Serializable

class MapKeySet(val map: BackingHashMap) : CollectionViewBase<Any?>(), Serializable {
	constructor() : this(BackingHashMap())

	override fun contains(element: Any?): Boolean {
		return map.containsKey(element)
	}
	override val size: Int
		get() = map.size
	override fun isEmpty(): Boolean {
		return map.isEmpty()
	}
	override fun iterator(): MutableIterator<Any?> {
		// 1 selects iteration over the keys of the backing map
		return MapIterator(map, 1)
	}
	override fun add(element: Any?): Boolean {
		return map.addKey(element) >= 0
	}
	override fun remove(element: Any?): Boolean {
		// The mutability check runs before the lookup, so it applies even when the element is
		// absent.
		map.checkIsMutable()
		val index = map.indexOf(element)
		if (index < 0) {
			return false
		}
		map.removeAt(index)
		return true
	}
	override fun addAll(elements: Collection<Any?>): Boolean {
		map.checkIsMutable()
		return super.addAll(elements)
	}
	override fun removeAll(elements: Collection<Any?>): Boolean {
		map.checkIsMutable()
		return super.removeAll(elements)
	}
	override fun retainAll(elements: Collection<Any?>): Boolean {
		map.checkIsMutable()
		return super.retainAll(elements)
	}
	override fun clear() {
		map.clear()
	}
	companion object {
		/**
		 * Every use of EMPTY shares the single BackingHashMap.EMPTY instance.
		 */
		@JvmField
		val EMPTY = MapKeySet(BackingHashMap.EMPTY)
	}
}
