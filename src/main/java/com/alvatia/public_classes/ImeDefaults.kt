/*
 * Singleton InputMethodAccessor whose overrides report no client token, no served view and an
 * inactive state for every InputMethodManager.
 */
package com.alvatia.public_classes

import android.view.View
import android.view.inputmethod.InputMethodManager

object ImeDefaults : InputMethodAccessor() {
    override fun InputMethodManager.getClientToken(): Any? {
        return null
    }

    override fun InputMethodManager.getServedView(): View? {
        return null
    }

    override fun InputMethodManager.isActive(): Boolean {
        return false
    }
}
