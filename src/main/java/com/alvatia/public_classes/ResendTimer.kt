package com.alvatia.public_classes

import android.os.CountDownTimer
import com.valvalor.R

/**
 * The Aadhaar OTP step's resend countdown: the resend link shows the seconds left and is enabled
 * again when the time is up. The index names the screen it was made for.
 */
class ResendTimer(val index: Int, private val fragment: OtpVerificationFragment) : CountDownTimer(30_000L, 1_000L) {
    override fun onTick(millisUntilFinished: Long) {
        fragment.binding?.TvResendOtp?.text = fragment.getString(R.string.resend_otp_in, millisUntilFinished / 1000)
    }

    override fun onFinish() {
        fragment.binding?.let {
            it.TvResendOtp.text = fragment.getString(R.string.resend_otp)
            it.TvResendOtp.isEnabled = true
        }
    }
}
