/*
 * Holds a link URL with an optional style, compared by both fields, though toString shows only the
 * URL.
 */
package com.alvatia.public_classes

class UrlLinkAnnotation(
    val url: String,
    val style: Quadruple<*>?,
) : BundleUtils() {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UrlLinkAnnotation) return false

        if (this.url != other.url) return false
        if (this.style != other.style) return false

        return true
    }

    override fun hashCode(): Int {
        // Hashes the same two fields that equals compares, with a null style counting as 0.
        val result = 31 * (31 * url.hashCode() + (style?.hashCode() ?: 0))
        return result
    }

    override fun toString(): String {
        return "LinkAnnotation.Url(url=$url)"
    }
}
