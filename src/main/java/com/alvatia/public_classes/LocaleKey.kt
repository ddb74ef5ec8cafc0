/*
 * Makes a Locale usable as a map or set key by comparing, hashing and printing it through its BCP
 * 47 language tag.
 */
package com.alvatia.public_classes

import java.util.Locale

internal class LocaleKey(private val locale: Locale) {

    override fun equals(other: Any?): Boolean {
        if (other == null) return false
        if (other !is LocaleKey) return false
        if (this === other) return true
        return locale.toLanguageTag() == other.locale.toLanguageTag()
    }
    override fun hashCode(): Int = locale.toLanguageTag().hashCode()

    override fun toString(): String = locale.toLanguageTag()
}
