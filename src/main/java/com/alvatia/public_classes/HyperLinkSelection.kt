package com.alvatia.public_classes

import android.net.Uri

/**
 * Represents a text selection that contains a hyperlink.
 *
 * @property link [Uri] value containing the URI of the hyperlink resource.
 * @property linkText Text representation of the hyperlink.
 * @property bounds [List] containing the bounds of the hyperlinked text.
 */
class HyperLinkSelection(
        val link: Uri,
        override val linkText: CharSequence,
        override val bounds: List<*>
) : TextSelection {

    /**
     * Equality covers all three properties, matching hashCode; linkText is compared with the
     * equals of its runtime type, not character by character.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || other !is HyperLinkSelection) return false
        return other.link == link && other.linkText == linkText && other.bounds == bounds
    }

    override fun hashCode(): Int {
        // Combines hashes with multiplier 31: link 1, text 2, bounds 3 gives (31+2)*31+3 = 1026.
        return (link.hashCode() * 31 + linkText.hashCode()) * 31 + bounds.hashCode()
    }

    override fun toString(): String {
        return "HyperLinkSelection: link $link text $linkText bounds $bounds"
    }
}
