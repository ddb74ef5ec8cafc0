package com.alvatia.public_classes

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.widget.ProgressBar

/**
 * The screens' loading dialog (kind 10): a non-cancellable spinner made on first use and shown while a request runs.
 */
class TaggedHolder(private val context: Context, @Suppress("unused") val kind: Int) {
    val dialogLazy: Lazy<Dialog> = lazy {
        Dialog(context).apply {
            setContentView(ProgressBar(context))
            setCancelable(false)
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }

    fun isDialogShowing(): Boolean = dialogLazy.isInitialized() && dialogLazy.value.isShowing

    fun showDialog() {
        if (!dialogLazy.value.isShowing) dialogLazy.value.show()
    }

    fun dismissDialog() {
        if (isDialogShowing()) dialogLazy.value.dismiss()
    }
}
