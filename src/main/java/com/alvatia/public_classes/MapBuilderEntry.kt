/*
 * Exposes one slot of a BackingHashMap as a mutable map entry, reading the key and value from the
 * map's parallel keys and values arrays at a fixed index. The map's modCount is captured when the
 * entry is created and checked on every access, so a later change to the map makes the entry throw
 * instead of reading a shifted slot.
 */
package com.alvatia.public_classes

import java.util.ConcurrentModificationException

class MapBuilderEntry<K, V>(
    val map: BackingHashMap<K, V>,
    val index: Int
) : MutableMap.MutableEntry<K, V> {
    val expectedModCount = map.modCount

    fun checkForComodification() {
        if (map.modCount != expectedModCount) {
            throw ConcurrentModificationException("The backing map has been modified after this entry was obtained.")
        }
    }

    override val key: K
        get() {
            checkForComodification()
            return map.keys[index]
        }

    override val value: V
        get() {
            checkForComodification()
            return map.values!![index]
        }

    override fun setValue(newValue: V): V {
        checkForComodification()
        map.checkIsMutable()
        var valuesArray = map.values
        // The values array is allocated lazily, sized like the keys array
        if (valuesArray == null) {
            val length = map.keys.size
            if (length < 0) {
                throw IllegalArgumentException("capacity must be non-negative.")
            }
            @Suppress("UNCHECKED_CAST")
            valuesArray = arrayOfNulls<Any?>(length) as Array<V>
            map.values = valuesArray
        }
        // Returns the previous value, which is null when the values array was only just allocated.
        val oldValue = valuesArray[index]
        valuesArray[index] = newValue
        return oldValue
    }

    override fun equals(other: Any?): Boolean =
        other is Map.Entry<*, *> && other.key == key && other.value == value

    /**
     * XOR of the key and value hashes, as Map.Entry requires; a null key or value contributes 0.
     */
    override fun hashCode(): Int =
        key.hashCode() xor value.hashCode()

    override fun toString(): String = "$key=$value"
}
