package com.valvalor.ui

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity

/** The button of a screen's message dialog (showAlertDialog). */
interface AlertCallback {
    fun onButtonClick(which: Int)
}

/** Shows [message] in a dialog that cannot be cancelled; its OK button goes to [callback]. */
fun FragmentActivity.showAlertDialog(message: String?, callback: AlertCallback) {
    if (isFinishing || isDestroyed) return
    AlertDialog.Builder(this)
        .setMessage(message ?: "")
        .setCancelable(false)
        .setPositiveButton(android.R.string.ok) { _, which -> callback.onButtonClick(which) }
        .show()
}
