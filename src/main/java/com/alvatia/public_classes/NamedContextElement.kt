/*
 * A context element carrying a name under the shared Key; two elements are equal exactly when
 * their names are equal, and the hash follows the name.
 */
package com.alvatia.public_classes

class NamedContextElement(
    @JvmField val name: String
) : AbstractContextElement(Key) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NamedContextElement) return false
        return name == other.name
    }

    override fun hashCode(): Int {
        return name.hashCode()
    }

    override fun toString(): String = "CoroutineName($name)"

    companion object {
        @JvmField
        val Key = ContextKey(4)
    }
}
