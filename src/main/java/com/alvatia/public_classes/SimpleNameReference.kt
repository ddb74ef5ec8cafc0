package com.alvatia.public_classes

import kotlin.jvm.internal.PropertyReference0Impl

// Property reference whose value is the simple class name of its receiver.
class SimpleNameReference(receiver: Any?, owner: Class<*>, name: String, signature: String, flags: Int) : PropertyReference0Impl(receiver, owner, name, signature, flags) {
    override fun get(): Any? {
        val screenInstance = this.receiver
        // This uses the receiver's runtime class, so a subclass reports its own name.
        return screenInstance.javaClass.simpleName
    }
}
