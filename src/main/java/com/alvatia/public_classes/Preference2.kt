/*
 * Pairs a key with an optional long value, and toString prints it as Preference.
 */
package com.alvatia.public_classes

data class Preference2(
    val key: String,
    val value: Long?
) {
    override fun toString(): String = "Preference(key=$key, value=$value)"
}
