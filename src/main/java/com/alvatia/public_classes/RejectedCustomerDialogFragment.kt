package com.alvatia.public_classes

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.Button
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.valvalor.R

/**
 * Tells a customer who was rejected before but may apply again that the app has to be current;
 * Continue runs the caller's action (the welcome screen opens the store listing) and closes.
 */
class RejectedCustomerDialogFragment : DialogFragment() {

    var onContinueClick: (() -> Unit)? = null

    /** The same action, under the name the continue button's listener reads. */
    var dialogConfig: (() -> Unit)?
        get() = onContinueClick
        set(value) { onContinueClick = value }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val view = LayoutInflater.from(requireContext()).inflate(R.layout.dialog_rejected_customer, null)
        view.findViewById<Button>(R.id.btnContinue).setOnClickListener(IndexedClickListener(17, this))
        isCancelable = false
        return AlertDialog.Builder(requireContext()).setView(view).create()
    }
}
