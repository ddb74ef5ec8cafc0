/*
 * Holds an immutable set of Long values. A 128-bit window starting at offset stores lowBits for
 * offset..offset+63 and highBits for offset+64..offset+127. Values below offset live in the sorted
 * extraWords array. add returns a new set, or this when nothing changes, and slides the window
 * upward for values above it.
 */
package com.alvatia.public_classes

class LongBitSet(
    val highBits: Long,
    val lowBits: Long,
    val offset: Long,
    val extraWords: LongArray?
) : Iterable<Long> {
    fun contains(value: Long): Boolean {
        val rel = value - offset
        if (rel >= 0 && rel < 64) return (1L shl rel.toInt() and lowBits) != 0L
        if (rel >= 64 && rel < 128) return (1L shl (rel.toInt() - 64) and highBits) != 0L
        // Reached only for rel of 128 or more, which lies above the window and is never stored.
        if (rel > 0) return false
        // values below offset are kept in the sorted extraWords array
        return extraWords != null && extraWords.binarySearch(value) >= 0
    }

    fun add(value: Long): LongBitSet {
        val rel = value - offset
        if (rel >= 0 && rel < 64) {
            val mask = 1L shl rel.toInt()
            if (lowBits and mask == 0L) {
                return LongBitSet(highBits, lowBits or mask, offset, extraWords)
            }
        } else if (rel >= 64 && rel < 128) {
            val mask = 1L shl (rel.toInt() - 64)
            if (highBits and mask == 0L) {
                return LongBitSet(highBits or mask, lowBits, offset, extraWords)
            }
        } else if (rel >= 128) {
            if (!contains(value)) {
                // move the bit window up so that value fits, spilling bits that drop out of it into extraWords
                var currentOffset = offset
                var low = lowBits
                var high = highBits
                // The new offset is value+1 rounded down to a multiple of 64. For example, offset
                // 0 and value 200 give 201/64*64 = 192, so 200 later lands at bit 8 of lowBits.
                var newOffset = (value + 1) / 64 * 64
                // When value+1 overflows past Long.MAX_VALUE, the window is pinned to the top 128
                // values of the range.
                if (newOffset < 0) {
                    newOffset = Long.MAX_VALUE - 128 + 1
                }
                var spilled: LongArray? = null
                var spilledCount = 0
                // Each pass spills the set bits of low into the array, moves high down into low
                // and advances currentOffset by 64. It stops when the window reaches newOffset or
                // no high bits remain.
                while (true) {
                    if (currentOffset >= newOffset) {
                        newOffset = currentOffset
                        break
                    }
                    if (low != 0L) {
                        if (spilled == null) {
                            // New entries are appended after the existing extraWords, which all
                            // lie below the old offset. Spilled values rise with i and
                            // currentOffset, so the array stays sorted.
                            spilledCount = extraWords?.size ?: 0
                        }
                        // The existing array is copied rather than written, because other sets may
                        // share it.
                        var words: LongArray = spilled ?: extraWords?.copyOf() ?: LongArray(16)
                        for (i in 0 until 64) {
                            if (1L shl i and low != 0L) {
                                if (words.size < spilledCount + 1) {
                                    // The array grows by half its size, or at least enough for one
                                    // more entry.
                                    words = words.copyOf(maxOf(spilledCount + 1, words.size * 3 / 2))
                                }
                                words[spilledCount] = currentOffset + i
                                spilledCount++
                            }
                        }
                        spilled = words
                    }
                    if (high == 0L) {
                        low = 0L
                        break
                    }
                    currentOffset += 64
                    low = high
                    high = 0L
                }
                val newExtraWords =
                    if (spilled != null && spilledCount != 0) spilled.copyOf(spilledCount) else extraWords
                return LongBitSet(high, low, newOffset, newExtraWords).add(value)
            }
        } else {
            if (extraWords == null) {
                return LongBitSet(highBits, lowBits, offset, longArrayOf(value))
            }
            val idx = extraWords.binarySearch(value)
            if (idx < 0) {
                // binarySearch returns minus the insertion point minus one, so this recovers the
                // slot that keeps the array sorted.
                val inserted = -(idx + 1)
                val size = extraWords.size
                val result = LongArray(size + 1)
                extraWords.copyInto(result, 0, 0, inserted)
                extraWords.copyInto(result, inserted + 1, inserted, size)
                result[inserted] = value
                return LongBitSet(highBits, lowBits, offset, result)
            }
        }
        return this
    }

    /**
     * Window bits are yielded in ascending order, and extraWords follow them, so smaller values
     * can come last.
     */
    override operator fun iterator(): Iterator<Long> = kotlin.sequences.iterator {
        var mask = lowBits
        for (bitIndex in 0..63) {
            if (mask and 1 != 0L) yield(offset + bitIndex)
            mask = mask ushr 1 // unsigned shift
        }
        mask = highBits
        for (bitIndex in 64..127) {
            if (mask and 1 != 0L) yield(offset + bitIndex)
            mask = mask ushr 1 // unsigned shift
        }
        if (extraWords != null) {
            for (i in extraWords.indices) {
                yield(extraWords[i])
            }
        }
    }

    override fun toString(): String = super.toString() +
        " [" + map { it.toString() }.joinToString() + "]"

    companion object {
        /**
         * Shared empty set with offset 0. The first add of a value 128 or higher slides its
         * window.
         */
        val EMPTY = LongBitSet(0, 0, 0, null)
    }
}
