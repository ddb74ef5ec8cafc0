/*
 * Forwards a platform back-invocation to a handler chosen by type: 0, 1 and 2 cast from to
 * specific types, and any other value runs it as a Runnable.
 */
package com.alvatia.public_classes

import android.window.OnBackInvokedCallback

class BackCallback(val type: Int, val from: Any) : OnBackInvokedCallback
{
    override fun onBackInvoked() {
        when (type) {
            0 -> (from as ActionRunner).handleBack()
            1 -> (from as Dismisser).handleBack()
            2 -> (from as ValueSupplier).invoke()
            else -> (from as Runnable).run()
        }
    }
}
