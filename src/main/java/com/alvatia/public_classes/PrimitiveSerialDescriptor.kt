/*
 * Describes a named serial type of a given kind that has no child elements. The element count is
 * zero, and every element lookup throws IllegalStateException through error. It is not nullable
 * and not inline, and it has no annotations.
 */
package com.alvatia.public_classes

class PrimitiveSerialDescriptor(
    override val serialName: String,
    override val kind: SdkSupportUtils
) : SerialDescriptor {

    override val isNullable: Boolean get() = false
    override fun getElementIndex(name: String): Int = error("Primitive descriptor does not have elements")
    override val elementsCount: Int get() = 0
    override fun getElementName(index: Int): String = error("Primitive descriptor does not have elements")
    override val annotations get() = EmptyList
    override fun getElementAnnotations(index: Int): List<Annotation> = error("Primitive descriptor does not have elements")
    override fun getElementDescriptor(index: Int): SerialDescriptor = error("Primitive descriptor does not have elements")
    override fun isElementOptional(index: Int): Boolean = error("Primitive descriptor does not have elements")
    override val isInline: Boolean get() = false

    /**
     * Equality uses only serialName and kind, so two instances with the same pair are
     * interchangeable as map or set keys.
     */
    override fun equals(other: Any?): Boolean = this === other || (other is PrimitiveSerialDescriptor
            && this.serialName == other.serialName
            && this.kind == other.kind)

    override fun hashCode(): Int {
        var result = serialName.hashCode()
        // Computed as 31 times the kind hash plus the name hash. It stays consistent with equals
        // because both compared fields feed it.
        result = 31 * kind.hashCode() + result
        return result
    }

    override fun toString(): String = "PrimitiveDescriptor($serialName)"
}
