/*
 * Wraps a SerialDescriptor so that it reports itself as nullable. It appends "?" to the serial
 * name and delegates every other query to the wrapped descriptor.
 */
package com.alvatia.public_classes

class NullableDescriptor(val original: SerialDescriptor) : SerialDescriptor, DescriptorMarker {
    override val serialName: String = "${original.serialName}?"
    /**
     * This value is computed once, at construction. The other members read original on each
     * access.
     */
    override val elementNames: Set<String> = cachedSerialNames(original)

    override val isNullable: Boolean
        get() = true

    override fun getElementIndex(name: String): Int = original.getElementIndex(name)
    override val kind get() = original.kind
    override val elementsCount get() = original.elementsCount
    override fun getElementName(index: Int): String = original.getElementName(index)
    override fun getElementAnnotations(index: Int): List<Annotation> = original.getElementAnnotations(index)
    override val annotations get() = original.annotations
    override fun getElementDescriptor(index: Int): SerialDescriptor = original.getElementDescriptor(index)
    override fun isElementOptional(index: Int): Boolean = original.isElementOptional(index)
    override val isInline: Boolean get() = original.isInline

    /**
     * Equality rests only on the wrapped descriptor. Two wrappers of equal descriptors are
     * therefore equal, and a wrapper never equals a bare descriptor.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NullableDescriptor) return false
        if (original != other.original) return false
        return true
    }

    /**
     * The hash is built only from original, which keeps it consistent with equals.
     */
    override fun hashCode(): Int = (31 * original.hashCode())
    override fun toString(): String = "$original?"
}
