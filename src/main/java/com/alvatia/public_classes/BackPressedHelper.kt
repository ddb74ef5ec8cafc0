package com.alvatia.public_classes

import androidx.activity.OnBackPressedDispatcher
import androidx.activity.addCallback
import androidx.lifecycle.LifecycleOwner

/** androidx.activity's back-press registration and the stdlib's lazy, as the screens call them. */
object BackPressedHelper {
    /** The callback gets the OnBackPressedCallback, as androidx.activity's addCallback lambda does. */
    @JvmStatic
    fun addCallback(dispatcher: OnBackPressedDispatcher, owner: LifecycleOwner, onBackPressed: (Any?) -> Any?) =
        dispatcher.addCallback(owner) { onBackPressed(this) }

    @JvmStatic
    fun createLazy(initializer: () -> Any?): Lazy<Any?> = lazy(initializer)
}
