package com.alvatia.public_classes

import android.view.View

import com.valvalor.ui.ActivityCKYC

/**
 * The CKYC screen's "Get code" (kind 0) and "Resend" (kind 1): both ask the server to send a
 * code; without a stored token nothing is sent.
 */
class ClickHandler(private val activity: ActivityCKYC, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        activity.authToken?.let { activity.viewModel.generateOTP(it) }
    }
}
