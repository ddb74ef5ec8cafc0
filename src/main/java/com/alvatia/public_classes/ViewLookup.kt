package com.alvatia.public_classes

import android.view.View
import androidx.viewbinding.ViewBindings

/** A view under a layout's root by id, or null (androidx.viewbinding's ViewBindings). */
object ViewLookup {
    @JvmStatic
    fun findChildViewById(rootView: View, id: Int): View? = ViewBindings.findChildViewById(rootView, id)
}
