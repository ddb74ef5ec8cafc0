/*
 * Wraps a name so that keys compare, hash and print by that name alone.
 */
package com.alvatia.public_classes

class NameKey(val name: String) {
    override fun equals(other: Any?) = (other is NameKey) && name == other.name

    override fun hashCode() = name.hashCode()
    override fun toString() = name
}
