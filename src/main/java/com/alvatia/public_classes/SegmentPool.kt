package com.alvatia.public_classes

import java.util.concurrent.atomic.AtomicReference

object SegmentPool {
    /**
     * The maximum number of bytes to pool.
     */
    const val MAX_SIZE = 64 * 1024 // 64 KiB.

    /** A sentinel segment indicating the pool is being accessed on another thread. */
    @JvmField
    val LOCK = Segment(ByteArray(0), 0, 0, false, false)

    /**
     * Number of pools, a power of two.
     */
    @JvmField
    val HASH_BUCKET_COUNT = Integer.highestOneBit(Runtime.getRuntime().availableProcessors() * 2 - 1)

    /**
     * One pool per bucket; a thread picks its bucket from its id.
     */
    @JvmField
    val slots = Array(HASH_BUCKET_COUNT) { AtomicReference<Segment?>() }

    @JvmStatic
    fun recycle(segment: Segment) {
        // Only unlinked segments can enter the pool. Shared ones are dropped because their bytes
        // may still be read elsewhere.
        require(segment.next == null && segment.prev == null)
        if (segment.shared) return // This segment cannot be recycled.

        // The bucket count rounds the processor count up to a power of two, so masking the thread
        // id picks a bucket. For 6 processors, 11 rounds down to 8.
        val segments = slots[(Thread.currentThread().id and (HASH_BUCKET_COUNT - 1).toLong()).toInt()]
        // LOCK claims the bucket. A thread that finds LOCK does not wait: recycle drops its
        // segment and obtainSegment allocates a new one.
        val first = segments.getAndSet(LOCK)
        if (first === LOCK) return // A take operation is in progress.

        val firstSize = first?.limit ?: 0
        if (firstSize >= MAX_SIZE) {
            segments.set(first)
            return // Pool is full.
        }

        segment.next = first
        segment.pos = 0
        // The head's limit holds the pool's byte total, at 8192 per segment, so the pool stops at
        // eight segments. For example, a head limit of 8192 gives a new head limit of 16384.
        segment.limit = firstSize + 8192 // size of one segment
        segments.set(segment)
    }

    @JvmStatic
    fun obtainSegment(): Segment {
        val segments = slots[(Thread.currentThread().id and (HASH_BUCKET_COUNT - 1).toLong()).toInt()]
        val first = segments.getAndSet(LOCK)

        if (first === LOCK) {
            return Segment()
        } else if (first == null) {
            segments.set(null)
            return Segment()
        } else {
            segments.set(first.next)
            first.next = null
            // The limit is reset because it held the pool total, not data.
            first.limit = 0
            return first
        }
    }
}
