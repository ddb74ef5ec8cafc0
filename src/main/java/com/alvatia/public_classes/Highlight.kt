/*
 * Value type pairing a PointFeature area with an Int color, so that highlights with the same area
 * and color compare and hash as equal.
 */
package com.alvatia.public_classes

class Highlight (val area: PointFeature,
                 val color: Int) {
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if ((other != null) && (other is Highlight)) {
            return ((other.area == area) && (other.color == color))
        }
        return false
    }

    override fun hashCode(): Int {
        // Hashes both fields that equals compares; for example, an area hash of 2 and color 5 give
        // 2*31+5=67.
        return area.hashCode() * 31 + color.hashCode()
    }

    override fun toString(): String {
        return "Highlight: area $area color $color"
    }
}
