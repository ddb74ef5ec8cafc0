package com.alvatia.public_classes

/**
 * Polls the state again while the Aadhaar OTP is being processed; clearing the flag lets the next
 * PROCESSING answer schedule the following poll. The index names the screen it was made for.
 */
class TimeoutRunnable(val index: Int, private val fragment: OtpVerificationFragment) : Runnable {
    override fun run() {
        fragment.isTimeoutScheduled = false
        fragment.viewModel.getState(fragment.xccAuth)
    }
}
