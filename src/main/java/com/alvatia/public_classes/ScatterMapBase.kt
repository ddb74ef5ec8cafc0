/*
 * Gives an open-addressed key table value-based equals, hashCode and toString, with one control
 * byte per slot packed eight to a Long in metadata. All three walk metadata group by group and
 * skip groups that hold only empty or deleted bytes. They visit only full slots, whose bytes are
 * below 0x80, and read the key at the same index in _keys. equals probes the other table for each
 * such key, hashCode sums the key hashes, and toString joins the transformed keys.
 */
package com.alvatia.public_classes

abstract class ScatterMapBase {
    @JvmField
    var _capacity = 0

    @JvmField
    var _size = 0

    lateinit var metadata: LongArray

    @Suppress("PropertyName")
    lateinit var _keys: Array<Any?>

    final override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is ScatterMapBase) return false

        if (other._size != _size) return false

        val keys = _keys
        val m = metadata
        val lastIndex = m.size - 2
        for (i in 0..lastIndex) {
            var slice = m[i]
            // A byte with the high bit set and bit 0 clear is empty or deleted, and a group made
            // only of such bytes is skipped.
            if (((slice.inv() shl 7) and slice and 0x8080808080808080UL.toLong()) != 0x8080808080808080UL.toLong()) {
                // Below lastIndex the inverted difference is non-negative, giving 8. At lastIndex
                // it is -1, giving 7 slots, and the scan ends after that group.
                val bitCount = 8 - ((i - lastIndex).inv() ushr 31)
                for (j in 0 until bitCount) {
                    if (slice.toInt().toUByte() < 0x80u) {
                        val key = keys[(i shl 3) + j]

                        val hash0 = key.hashCode() * -862048943
                        val hash = hash0 xor (hash0 shl 16)

                        // A full slot's control byte holds these low 7 bits, and the remaining
                        // bits choose the start slot.
                        val hash2 = hash and 0x7F
                        val capacity = other._capacity
                        val index = (hash ushr 7) and capacity

                        // Look the key up in the other table, the probe step growing by one group each round
                        var probeOffset = 0
                        var probeIndex = index
                        var result: Int

                        probe@ do {
                            val otherMetadata = other.metadata
                            val metadataOffset = probeIndex shr 3
                            val bitOffset = (probeIndex and 7) shl 3
                            // Reads eight control bytes starting at any slot, taking the upper
                            // ones from the next Long. The mask is zero when bitOffset is 0,
                            // because a shift by 64 would not clear that word. For probeIndex 11
                            // this reads word 1 shifted right by 24.
                            val slice2 = (otherMetadata[metadataOffset] ushr bitOffset) or
                                ((otherMetadata[metadataOffset + 1] shl (64 - bitOffset)) and (-bitOffset.toLong() shr 63))
                            val matches = (hash2.toLong() * 0x0101010101010101L) xor slice2
                            // Bytes equal to hash2 become zero after the xor and get their high
                            // bit set here, and any false hits fail the key comparison below.
                            var m2 = (matches - 0x0101010101010101L) and matches.inv() and 0x8080808080808080UL.toLong()
                            while (m2 != 0L) {
                                val candidate = ((m2.countTrailingZeroBits() shr 3) + probeIndex) and capacity
                                if (other._keys[candidate] == key) {
                                    result = candidate
                                    break@probe
                                }
                                m2 = m2 and (m2 - 1L)
                            }
                            // A byte with the high bit set and bit 1 clear is an empty slot, so
                            // the key cannot lie further along this probe.
                            if ((slice2 and (slice2.inv() shl 6) and 0x8080808080808080UL.toLong()) != 0L) {
                                result = -1
                                break
                            }
                            probeOffset += 8
                            // The stride grows by eight each round: from slot 3 with capacity 31,
                            // the probe visits 3, 11, 27 and then 19.
                            probeIndex = (probeIndex + probeOffset) and capacity
                        } while (true)
                        if (result < 0) return false
                    }
                    slice = slice shr 8
                }
                if (bitCount != 8) return true
            }
            if (i == lastIndex) break
        }

        return true
    }

    final override fun hashCode(): Int {
        // The hash is seeded from capacity and size, and key hashes are then added, so slot order
        // does not change the result.
        var hash = _capacity * 31 + _size
        val keys = _keys
        val m = metadata
        val lastIndex = m.size - 2
        for (i in 0..lastIndex) {
            var slice = m[i]
            if (((slice.inv() shl 7) and slice and 0x8080808080808080UL.toLong()) != 0x8080808080808080UL.toLong()) {
                val bitCount = 8 - ((i - lastIndex).inv() ushr 31)
                for (j in 0 until bitCount) {
                    if (slice.toInt().toUByte() < 0x80u) {
                        val key = keys[(i shl 3) + j]
                        // A key that is this set itself adds 0 instead of recursing into this
                        // method.
                        hash += (if (key != this) key.hashCode() else 0)
                    }
                    slice = slice shr 8
                }
                if (bitCount != 8) return hash
            }
            if (i == lastIndex) break
        }
        return hash
    }

    final override fun toString(): String {
        val transform = ElementTransform(4, this)
        val s = StringBuilder()
        s.append('[')

        val keys = _keys
        val m = metadata
        val lastIndex = m.size - 2
        var count = 0
        for (i in 0..lastIndex) {
            var slice = m[i]
            if (((slice.inv() shl 7) and slice and 0x8080808080808080UL.toLong()) != 0x8080808080808080UL.toLong()) {
                val bitCount = 8 - ((i - lastIndex).inv() ushr 31)
                for (j in 0 until bitCount) {
                    if (slice.toInt().toUByte() < 0x80u) {
                        val key = keys[(i shl 3) + j]

                        if (count == -1) {
                            s.append("...")
                            return s.toString()
                        }
                        if (count != 0) {
                            s.append(", ")
                        }
                        s.append(transform.invoke(key) as CharSequence)
                        count++
                    }
                    slice = slice shr 8
                }
                if (bitCount != 8) break
            }
            if (i == lastIndex) break
        }

        s.append(']')
        return s.toString()
    }
}
