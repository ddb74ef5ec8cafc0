package com.alvatia.public_classes

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

abstract class SlotPool<S : PoolSlot<*>> {
    @JvmField
    var slots: Array<S?>? = null // allocated slots

    @JvmField
    var allocated = 0 // number of allocated (not free) slots

    @JvmField
    var nextIndex = 0 // oracle for the next free slot index

    abstract fun createSlot(): S
    abstract fun createSlotArray(): Array<S?>

    @Suppress("UNCHECKED_CAST")
    fun allocateSlot(): S {
        synchronized(this) {
            // Pull a free slot from the pool (or allocate a new one)
            var curSlots = slots
            if (curSlots == null) {
                curSlots = createSlotArray()
                slots = curSlots
            } else if (allocated >= curSlots.size) {
                curSlots = curSlots.copyOf(2 * curSlots.size)
                slots = curSlots
            }

            var i = nextIndex
            var slot: S
            // This scans circularly from nextIndex and creates slots lazily until allocateLocked
            // accepts one.
            while (true) {
                slot = curSlots[i] ?: createSlot().also { curSlots[i] = it }
                if (++i >= curSlots.size) i = 0
                if ((slot as PoolSlot<Any>).allocateLocked(this)) break // break when found and allocated free slot
            }

            nextIndex = i
            allocated++
            return slot
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun freeSlot(slot: S) {
        // Free the slot and mark as not allocated
        val subs: Array<Continuation<Unit>?>
        synchronized(this) {
            // When the pool empties, nextIndex resets so scanning restarts at slot 0.
            allocated--
            if (allocated == 0) nextIndex = 0
            subs = (slot as PoolSlot<Any>).freeLocked(this) // may return some waiters to resume
        }

        // Waiters resume after the lock is released, so their continuations never run inside this
        // pool's lock.
        subs.forEach { it?.resume(Unit) }
    }
}
