package com.alvatia.public_classes

import android.app.Dialog
import android.os.Bundle
import android.widget.ProgressBar
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

/**
 * The steps' non-cancelable spinner, shown under the tag "ProgressDialogFragment"
 * (ProgressDialogUtils.show) and dismissed when the response arrives.
 */
class ProgressDialogFragment : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        isCancelable = false
        return Dialog(requireContext()).apply { setContentView(ProgressBar(context)) }
    }

    fun showProgress(fragmentManager: FragmentManager) {
        if (!isAdded) show(fragmentManager, "ProgressDialogFragment")
    }
}
