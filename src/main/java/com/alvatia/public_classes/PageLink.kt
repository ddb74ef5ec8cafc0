/*
 * A value type pairing a page index with its content and link rectangle.
 */
package com.alvatia.public_classes

import android.graphics.RectF

/**
 * Data of a single link declaration on a particular page.
 */
class PageLink(val pageNumber: Int, val content: BoundsHolder, val linkBounds: RectF) {

    /**
     * Two links are equal only when the page number, content and bounds all match, and hashCode
     * combines the same three values, so equal links hash alike.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is PageLink) return false

        if (pageNumber != other.pageNumber) return false
        if (content != other.content) return false
        if (linkBounds != other.linkBounds) return false

        return true
    }

    override fun hashCode(): Int {
        var result = pageNumber.hashCode()
        result = 31 * result + content.hashCode()
        result = 31 * result + linkBounds.hashCode()
        return result
    }

    override fun toString(): String {
        // The text begins with "LinkWrapper(", not the class name.
        return "LinkWrapper(" +
                "pageNumber=$pageNumber, " +
                "content=$content, " +
                "linkBounds=$linkBounds" +
                ")"
    }
}
