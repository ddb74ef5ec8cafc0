package com.alvatia.public_classes

internal class SerialReader(descriptor: SerialDescriptor) {
    var loaded: Boolean = false
    val reader = SerialLoader(descriptor, ::readIfAbsent)

    // Reports whether an element missing from the input is still treated as read.
    private fun readIfAbsent(descriptor: SerialDescriptor, index: Int): Boolean {
        // Overwritten on every call, so it reflects only the last element checked: true when that
        // element is required yet nullable.
        loaded = !descriptor.isElementOptional(index) && descriptor.getElementDescriptor(index).isNullable
        return loaded
    }
}
