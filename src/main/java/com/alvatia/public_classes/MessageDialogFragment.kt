/*
 * Shows a non-cancelable dialog with a title, a message and a retry button, taken from an inflated
 * layout. onCreate fills title and message from the fragment arguments before onCreateDialog
 * copies them into the views. The button calls the onRetry callback and then dismisses the dialog.
 */
package com.alvatia.public_classes

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.valvalor.R

class MessageDialogFragment : DialogFragment() {

    var title: String = ""
    var message: String = ""
    var onRetry: (() -> Unit)? = null

    companion object {
        private const val ARG_CURRENT_ATTEMPT = "currentAttempt"
        private const val ARG_ATTEMPTS_LEFT = "attemptsLeft"
        private const val ARG_MESSAGE = "message"
        private const val ARG_TITLE = "messageTitle"
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // Without arguments, title and message keep whatever was assigned to the properties
        // directly; a missing key gives an empty string.
        arguments?.let {
            it.getInt(ARG_ATTEMPTS_LEFT)
            message = it.getString(ARG_MESSAGE) ?: ""
            title = it.getString(ARG_TITLE) ?: ""
            it.getInt(ARG_CURRENT_ATTEMPT)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // A null parent works here because the view becomes the AlertDialog's content through
        // setView.
        val tester = LayoutInflater.from(requireContext()).inflate(R.layout.successdialog, null)
        val testA = tester.findViewById<TextView>(R.id.tvTitle)
        val test1 = tester.findViewById<TextView>(R.id.tvSubtitle)
        val test2 = tester.findViewById<Button>(R.id.btnTryAgain)
        testA.text = title
        test1.text = message

        // The retry button runs the caller's action and closes the dialog.
        test2.setOnClickListener { onRetry?.invoke(); dismiss() }
        // Back presses and outside taps cannot close it, so the retry button is the dialog's own
        // way out.
        isCancelable = false

        return AlertDialog.Builder(requireContext()).setView(tester).create()
    }

}
