/*
 * Fixed-capacity LIFO pool of arbitrary objects with no synchronization. release pushes onto an
 * array stack, and acquire pops the most recently released item.
 */
package com.alvatia.public_classes

import androidx.core.util.Pools

open class ObjectPool2 : Pools.Pool<Any> {

    private val items: Array<Any?>
    private var count = 0

    constructor(maxPoolSize: Int) {
        require(maxPoolSize > 0) { "The max pool size must be > 0" }
        items = arrayOfNulls<Any?>(maxPoolSize)
    }

    constructor() {
        // The default capacity is 256, while the other constructor requires a positive size.
        items = arrayOfNulls<Any?>(256)
    }

    override fun release(instance: Any): Boolean {
        // An identity scan over the pooled items, so release costs O(count) and throws
        // IllegalStateException on a repeat.
        check(!isInPool(instance)) { "Already in the pool!" }
        if (count < items.size) {
            items[count] = instance
            count++
            return true
        }
        // When the pool is full nothing is stored and the caller keeps the instance.
        return false
    }

    private fun isInPool(instance: Any): Boolean {
        for (i in 0 until count) {
            if (items[i] === instance) {
                return true
            }
        }
        return false
    }

    override fun acquire(): Any? {
        if (count > 0) {
            val lastPooledIndex = count - 1
            val instance = items[lastPooledIndex]
            // Clearing the slot drops the pool's reference to the handed-out object.
            items[lastPooledIndex] = null
            count--
            return instance
        }
        return null
    }

    /**
     * Unlike release, this skips the duplicate check and silently drops the item when the pool is
     * full.
     */
    fun recycleUnchecked(item: Any) {
        if (count < items.size) {
            items[count] = item
            count++
        }
    }
}
