package com.alvatia.public_classes

import androidx.fragment.app.FragmentManager

/** Shows the progress dialog under the tag the steps look it up by ("ProgressDialogFragment"). */
object ProgressDialogUtils {
    @JvmStatic
    fun show(fragmentManager: FragmentManager) {
        if (fragmentManager.findFragmentByTag("ProgressDialogFragment") == null) {
            ProgressDialogFragment().show(fragmentManager, "ProgressDialogFragment")
        }
    }
}
