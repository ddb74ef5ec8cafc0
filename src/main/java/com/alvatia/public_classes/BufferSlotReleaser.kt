/*
 * Frees a ring-buffer slot held by a suspended cell, under the buffer's lock, but only while that
 * slot still holds this releaser.
 */
package com.alvatia.public_classes

class BufferSlotReleaser(
    val buffer: RingBuffer<*>,
    val index: Long,
    val value: Any?,
    val continuation: SuspendedCell
) : Releasable {

    override fun release() {
        synchronized(buffer) {
            if (index < buffer.head()) return // already bumped past this index
            val slots = buffer.slots!!
            // Masking with size - 1 picks the slot (index 9 with 8 slots gives slot 1), and the
            // identity check skips a slot already taken by another entry.
            if (slots[(index and (slots.size - 1).toLong()).toInt()] !== this) return
            slots.clearSlot(index, EMPTY_SLOT)
            buffer.cleanup()
        }
    }
}
