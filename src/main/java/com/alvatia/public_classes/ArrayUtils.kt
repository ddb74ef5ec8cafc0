package com.alvatia.public_classes

import android.view.View
import androidx.viewbinding.ViewBindings

/** The hand-made bindings' view look-up: androidx.viewbinding's findChildViewById. */
object ArrayUtils {
    @JvmStatic
    fun findChildViewById(rootView: View, id: Int): View? = ViewBindings.findChildViewById(rootView, id)
}
