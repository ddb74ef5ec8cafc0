/*
 * Runs one of two actions on a shared reference, chosen by mode.
 */
package com.alvatia.public_classes

import com.valvalor.utils.AntiFridaUtil
import kotlin.jvm.internal.Ref

class DelayedRunnable(
    private val ref: Ref.ObjectRef<*>,
    private val mode: Int
) : Runnable {

    override fun run() {
        if (mode == 0) {
            AntiFridaUtil.closeErrorStream(ref)
        } else {
            // A null element skips the invoke; an element of another type throws
            // ClassCastException.
            val timeUnitAmount = ref.element as ValueSupplier?
            timeUnitAmount?.invoke()
        }
    }
}
