/*
 * Function reference over a SerialDescriptor and an element index that returns true only when that
 * element is required and its descriptor is nullable. The result is also stored in the receiver
 * SerialReader's loaded flag.
 */
package com.alvatia.public_classes

import kotlin.jvm.internal.FunctionReferenceImpl

class SelectionCheckFunction: FunctionReferenceImpl, (Any, Any) -> Boolean {

    constructor(arity: Int, receiver: Any?, owner: Class<*>, name: String, signature: String, flags: Int) : super(
        arity,
        receiver,
        owner,
        name,
        signature,
        flags
    )

    override fun invoke(p1: Any, p2: Any): Boolean {
        val hasLoaded =
            (p1 as SerialDescriptor).let {
                val index = (p2 as Number).toInt()
                !it.isElementOptional(index) && it.getElementDescriptor(index).isNullable
            }
        (receiver as SerialReader).loaded = hasLoaded

        return  hasLoaded
    }
}
