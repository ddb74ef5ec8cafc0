/*
 * Value object pairing selected text with its rectangles. Equality and hashing both use text and
 * bounds, so equal selections hash alike.
 */
package com.alvatia.public_classes

import android.graphics.RectF

class TextSelection(
    private val text: CharSequence,
    private val bounds: List<RectF>
) : TextSelectionRange {

    override fun getBounds(): List<RectF> {
        return bounds
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is TextSelection) {
            return false
        }
        if (other.text != text) {
            return false
        }
        if (other.bounds != bounds) {
            return false
        }
        return true
    }

    /**
     * List hashCode depends on element order, so the same rectangles in another order give a
     * different hash and, through list equals, an unequal selection.
     */
    override fun hashCode(): Int = 31 * text.hashCode() + bounds.hashCode()

    override fun toString(): String {
        return "TextSelection: text $text bounds $bounds"
    }
}
