/*
 * Presents bytes held in several arrays as one logical byte sequence of type cu. It reads them
 * through a directory of offsets instead of copying them. Hashing, digesting, byte access, range
 * comparison and buffer appends walk the segments directly. The string-producing overrides and i()
 * first build a joined copy. Every method relies on the directory layout.
 */
package com.alvatia.public_classes

import java.security.MessageDigest

/**
 * directory has twice as many entries as segments. The first half holds cumulative end offsets in
 * the logical sequence, and the second half holds each segment's start position in its own array.
 * Segments of length 3 from position 2 and of length 5 from position 0 give [3,8,2,0].
 */
internal class SegmentedByteString(
    @Transient @JvmField val segments: Array<ByteArray>,
    @Transient @JvmField val directory: IntArray
) : cu(cu.T.Q) {

    /**
     * a, d, i and toString all join the segments into one array and delegate to a cu built from
     * it.
     */
    override fun a(): String {
        return cu(
            this.joinSegments()
        ).a()
    }

    /**
     * The digest is fed one segment slice at a time, with length equal to the difference between
     * consecutive end offsets, so no joined copy is made.
     */
    override fun b(algorithm: String): cu {
        val messageDigest = MessageDigest.getInstance(algorithm)
        val segmentCount = this.segments.size
        var segmentIndex = 0
        var pos = 0
        while (segmentIndex < segmentCount) {
            val segmentPos = this.directory[segmentCount + segmentIndex]
            val nextPos = this.directory[segmentIndex]
            messageDigest.update(this.segments[segmentIndex], segmentPos, nextPos - pos)
            ++segmentIndex
            pos = nextPos
        }
        val digestBytes = messageDigest.digest()
        return cu(digestBytes)
    }

    /**
     * The last cumulative end offset is the total logical length, which is 8 for [3,8,2,0].
     */
    override fun c(): Int {
        return this.directory[this.segments.size - 1]
    }

    override fun d(): String {
        return cu(
            this.joinSegments()
        ).d()
    }

    override fun e(): ByteArray {
        return this.joinSegments()
    }

    /**
     * Any cu of equal length whose bytes match over the whole length is equal, whatever its
     * internal layout.
     */
    override fun equals(other: Any?): Boolean {
        if (other === this) {
            return true
        } else {
            return if (other is cu) {
                (other.c() == this.c() &&
                        this.h(other, this.c()))
            } else {
                false
            }
        }
    }

    /**
     * The returned segment number is used to find the byte. A segment starts where the previous
     * one ends, so with [3,8,2,0], index 5 reads segments[1][5-3+0].
     */
    override fun f(index: Int): Byte {
        zj.j(
            this.directory[this.segments.size - 1].toLong(),
            index.toLong(),
            1L
        )
        val segment = d.a(
            this,
            index
        )
        val segmentStart = if (segment == 0) 0 else this.directory[segment - 1]
        val segmentPos = this.directory[this.segments.size + segment]
        return this.segments[segment][index - segmentStart + segmentPos]
    }

    override fun g(offset: Int, other: ByteArray, otherOffset: Int, byteCount: Int): Boolean {
        // An out-of-range offset or count returns false rather than throwing.
        return if (offset >= 0 && offset <= this.c() - byteCount && otherOffset >= 0 && otherOffset <= other.size - byteCount) {
            val limit = byteCount + offset
            var segmentIndex = d.a(
                this,
                offset
            )
            var otherIndex = otherOffset
            var index = offset
            while (index < limit) {
                val segmentStart = if (segmentIndex == 0) 0 else this.directory[segmentIndex - 1]
                val segmentSize = this.directory[segmentIndex] - segmentStart
                val segmentPos = this.directory[this.segments.size + segmentIndex]
                // This is the number of bytes from index up to the end of the current segment or
                // up to limit, whichever comes first.
                val segmentLength = Math.min(limit, segmentSize + segmentStart) - index
                if (!zj.e(
                        index - segmentStart + segmentPos,
                        otherIndex,
                        segmentLength,
                        this.segments[segmentIndex],
                        other
                    )
                ) {
                    return false
                }
                otherIndex += segmentLength
                index += segmentLength
                ++segmentIndex
            }
            true
        } else {
            false
        }
    }

    /**
     * Compares this sequence's first byteCount bytes with other by passing each segment slice to
     * other.g. It is false if byteCount exceeds this length.
     */
    override fun h(other: cu, byteCount: Int): Boolean {
        if (this.c() - byteCount < 0) {
            return false
        } else {
            var segmentIndex = d.a(
                this,
                0
            )
            var index = 0
            var otherIndex = 0
            while (index < byteCount) {
                val segmentStart = if (segmentIndex == 0) 0 else this.directory[segmentIndex - 1]
                val segmentSize = this.directory[segmentIndex] - segmentStart
                val segmentPos = this.directory[this.segments.size + segmentIndex]
                val segmentLength = Math.min(byteCount, segmentSize + segmentStart) - index
                if (!other.g(otherIndex, this.segments[segmentIndex], index - segmentStart + segmentPos, segmentLength)) {
                    return false
                }
                otherIndex += segmentLength
                index += segmentLength
                ++segmentIndex
            }
            return true
        }
    }

    /**
     * The result is cached in R, with 0 meaning not yet computed. It starts at 1 and applies
     * result*31+byte over all bytes in order, which matches Arrays.hashCode on the joined array.
     */
    override fun hashCode(): Int {
        val cachedHashCode = this.R
        if (cachedHashCode != 0) {
            return cachedHashCode
        } else {
            var result = 1
            val segmentCount = this.segments.size
            var segmentIndex = 0
            var pos = 0
            while (segmentIndex < segmentCount) {
                val segmentPos = this.directory[segmentCount + segmentIndex]
                val nextPos = this.directory[segmentIndex]
                val segment = this.segments[segmentIndex]
                val limit = nextPos - pos + segmentPos
                var i = segmentPos
                while (i < limit) {
                    result = result * 31 + segment[i]
                    ++i
                }
                ++segmentIndex
                pos = nextPos
            }
            this.R = result
            return result
        }
    }

    override fun i(): cu {
        return cu(
            this.joinSegments()
        ).i()
    }

    /**
     * Wraps each segment slice as an sw2 over the same array range and links it to buffer.Q. An
     * empty buffer gets a node whose f and g point to itself. Otherwise the node is passed to b on
     * head.g. R is then increased by byteCount.
     */
    override fun k(byteCount: Int, buffer: rs) {
        var segmentIndex = d.a(this, 0)
        var index = 0
        while (index < byteCount) {
            val segmentStart = if (segmentIndex == 0) 0 else this.directory[segmentIndex - 1]
            val segmentSize = this.directory[segmentIndex] - segmentStart
            val segmentPos = this.directory[this.segments.size + segmentIndex]
            val segmentLength = Math.min(byteCount, segmentSize + segmentStart) - index
            val start = index - segmentStart + segmentPos
            val newSegment = sw2(this.segments[segmentIndex], start, start + segmentLength, true, false)
            val head = buffer.Q
            if (head == null) {
                newSegment.g = newSegment
                newSegment.f = newSegment
                buffer.Q = newSegment
            } else {
                val tail = head.g!!
                tail.b(newSegment)
            }
            index += segmentLength
            ++segmentIndex
        }
        buffer.R += byteCount.toLong()
    }

    /**
     * Copies every segment slice into a new array of the total length, in order. For [3,8,2,0]
     * this takes 3 bytes from position 2, then 5 bytes from position 0.
     */
    fun joinSegments(): ByteArray {
        val result = ByteArray(this.c())
        val segmentCount = this.segments.size
        var segmentIndex = 0
        var pos = 0
        var resultPos = 0
        while (segmentIndex < segmentCount) {
            val segmentPos = this.directory[segmentCount + segmentIndex]
            val nextPos = this.directory[segmentIndex]
            val segment = this.segments[segmentIndex]
            val byteCount = nextPos - pos
            ll4.j(resultPos, segmentPos, segmentPos + byteCount, segment, result)
            resultPos += byteCount
            ++segmentIndex
            pos = nextPos
        }
        return result
    }

    override fun toString(): String {
        return cu(
            this.joinSegments()
        ).toString()
    }

}
