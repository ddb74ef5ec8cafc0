package com.alvatia.public_classes

import android.app.Dialog
import android.content.Context
import android.widget.ProgressBar
import java.lang.ref.WeakReference

/**
 * The screens' loading dialog (kind 10): a non-cancelable spinner shown while a request runs.
 * Twin of LoadingDialog(context, kind) while that merged class is out of the build.
 */
class TaggedHolder(context: Context, @Suppress("UNUSED_PARAMETER") kind: Int) {
    private val contextRef = WeakReference(context)

    val dialog: Dialog? by lazy {
        contextRef.get()?.let { Dialog(it).apply { setContentView(ProgressBar(it)); setCancelable(false) } }
    }

    fun showDialog() {
        if (dialog?.isShowing == false) dialog?.show()
    }

    fun dismissDialog() {
        if (dialog?.isShowing == true) dialog?.dismiss()
    }

    fun isDialogShowing(): Boolean = dialog?.isShowing ?: false
}
