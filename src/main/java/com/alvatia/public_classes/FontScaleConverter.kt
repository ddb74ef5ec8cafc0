/*
 * Maps sp values to dp through a pair of parallel lookup arrays. The pair acts as a
 * piecewise-linear curve. Values between two entries are interpolated, and values below the first
 * entry are interpolated from the origin. Values past the last entry are scaled by the last pair's
 * ratio. Equality, hashing and string output all go by the two arrays' contents.
 */
package com.alvatia.public_classes

import java.util.Arrays
import kotlin.math.abs
import kotlin.math.sign

/**
 * FontScaleConverter enables a linear interpolation to be applied between
 * two fontScale array to convert between sp and dp.
 */

class FontScaleConverter internal constructor(val fromSpValues: FloatArray, val toDpValues: FloatArray) {
    /**
     * Both arrays must be non-empty and the same length, because every lookup indexes them
     * together.
     */
    init {
        if (fromSpValues.size != toDpValues.size || fromSpValues.size == 0) {
            throw IllegalArgumentException("Array lengths must match and be nonzero")
        }
    }

    /**
     * fromSpValues must be sorted ascending for the binary search. The sign is removed first and
     * restored at the end, so -9 gives the negative of 9's result, and 0 gives 0.
     */
    fun convertSpToDp(f: Float): Float {
        val absSp = abs(f)
        val sign = sign(f)
        val index: Int = Arrays.binarySearch(fromSpValues, absSp)
        if (index >= 0) {
            return toDpValues[index] * sign
        }
        // binarySearch returns -(insertionPoint)-1 on a miss, so this is the index of the largest
        // entry below absSp, or -1 if absSp is below all entries.
        val lowerIndex: Int = -index - 2
        // Past the table, the last pair's ratio is used. For a last pair of 100→200, an input of
        // 150 gives 300.
        if (lowerIndex >= fromSpValues.size - 1) {
            val lastLower: Float = fromSpValues[fromSpValues.size - 1]
            val lastUpper: Float = toDpValues[fromSpValues.size - 1]
            return if (lastLower == 0f) 0f else lastUpper / lastLower * absSp * sign
        }
        val lowerSp: Float
        val upperSp: Float
        val lowerDp: Float
        val upperDp: Float
        // Below the first entry, the curve runs from (0,0). With fromSpValues [8,10] and
        // toDpValues [10,12], an input of 4 gives 5, and 9 gives 11.
        if (lowerIndex == -1) {
            lowerSp = 0f
            lowerDp = 0f
            upperSp = fromSpValues[0]
            upperDp = toDpValues[0]
        } else {
            lowerSp = fromSpValues[lowerIndex]
            upperSp = fromSpValues[lowerIndex + 1]
            lowerDp = toDpValues[lowerIndex]
            upperDp = toDpValues[lowerIndex + 1]
        }
        // Duplicate sp entries would divide by zero, so a zero-width span yields fraction 0.
        val spFraction = if (lowerSp == upperSp) 0f else (absSp - lowerSp) / (upperSp - lowerSp)
        val dpFraction = Math.max(0f, Math.min(1f, spFraction))
        val finalDp = lowerDp + dpFraction * (upperDp - lowerDp)
        return finalDp * sign
    }

    override fun equals(obj: Any?): Boolean {
        if (this === obj) {
            return true
        } else if (obj == null || obj::class != FontScaleConverter::class) {
            return false
        } else {
            val other = obj as FontScaleConverter
            return Arrays.equals(fromSpValues, other.fromSpValues) &&
                    Arrays.equals(toDpValues, other.toDpValues)
        }
    }

    /**
     * Combines both array hashes, so objects that are equal by content hash alike.
     */
    override fun hashCode(): Int {
        var result = Arrays.hashCode(fromSpValues)
        result = result.times(31)
        result = result.plus(Arrays.hashCode(toDpValues))
        return result
    }

    override fun toString(): String {
        return "FontScaleConverter{" +
                "fromSpValues=" +
                Arrays.toString(fromSpValues) +
                ", toDpValues=" +
                Arrays.toString(
                    toDpValues
                ) +
                "}"
    }
}
