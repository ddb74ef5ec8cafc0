package com.alvatia.public_classes

/**
 * Bits of the lower word give base + i, bits of the upper word give base + 64 + i. With base 10,
 * upper bit 2 gives 76.
 */
class SuspendBitmaskEmitter(private val bits: LongBitSet) {
    suspend operator fun SequenceScope<Long>.invoke() {
        val hi = bits.highBits
        val base = bits.offset
        val lo = bits.lowBits

        // Values kept outside the two bit words
        bits.extraWords?.forEach { yield(it) }

        // Lower word first, then the upper word shifted by 64
        if (lo != 0L) for (i in 0..63) if ((lo and (1L shl i)) != 0L) yield(base + i)
        if (hi == 0L) return
        for (i in 0..63) if ((hi and (1L shl i)) != 0L) yield(base + i + 64)
    }
}
