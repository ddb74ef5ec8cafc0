package com.alvatia.public_classes

import android.content.Context
import android.view.View
import android.widget.Toast
import androidx.viewbinding.ViewBindings

/** Small view helpers the screens share: a short toast, and a view under a layout's root by id. */
object ViewUtils {
    @JvmStatic
    fun showToast(context: Context, message: String) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }

    @JvmStatic
    fun findChildViewById(rootView: View, id: Int): View? = ViewBindings.findChildViewById(rootView, id)
}
