package com.alvatia.public_classes

import com.valvalor.ui.OTPActivity

/**
 * The retry of the dialog that reports a refused login code (OtpResultHandler): the verify
 * button, turned off while the code was checked, takes input again.
 */
class ActivityRetryAction(
    @JvmField val index: Int,
    @JvmField val activity: OTPActivity
) : () -> Unit {
    override fun invoke() {
        activity.binding.verifyButton.isEnabled = true
    }
}
