package com.alvatia.public_classes

import android.os.CountDownTimer

import com.valvalor.R
import com.valvalor.ui.ActivityCKYC

/**
 * The CKYC screen's resend countdown (kind 1): 30 seconds, shown in tvTimer; at the end Resend is
 * enabled again.
 */
class ResendCountDownTimer(private val kind: Int, private val activity: ActivityCKYC) :
    CountDownTimer(30000L, 1000L) {

    override fun onTick(millisUntilFinished: Long) {
        activity.binding.tvTimer.text = activity.getString(R.string.ckyc_resend_in, millisUntilFinished / 1000)
    }

    override fun onFinish() {
        activity.binding.tvTimer.text = ""
        activity.binding.tvResend.isEnabled = true
    }
}
