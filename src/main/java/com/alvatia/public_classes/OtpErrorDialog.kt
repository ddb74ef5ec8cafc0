package com.alvatia.public_classes

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.valvalor.R

/**
 * The error sheet the steps show under the tag "OtpErrorDialog": a title, the server's message
 * and a retry button that runs [onRetryClick] and closes the sheet. Its arguments are those of
 * MessageDialogFragment (attemptsLeft, message, messageTitle, currentAttempt).
 */
class OtpErrorDialog : BottomSheetDialogFragment() {

    var onRetryClick: (() -> Any?)? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.dialog_otp_error, container, false)
        view.findViewById<TextView>(R.id.tvErrorTitle).text = arguments?.getString("messageTitle") ?: ""
        view.findViewById<TextView>(R.id.tvErrorMessage).text = arguments?.getString("message") ?: ""
        view.findViewById<Button>(R.id.btnErrorRetry).setOnClickListener { onRetryClick?.invoke(); dismiss() }
        isCancelable = false
        return view
    }
}
