package com.alvatia.public_classes

/**
 * Retry on the Aadhaar OTP step's error sheet: reports the failed module, which lets the journey
 * recover (the same as DispatchLambda kind 0 on the Aadhaar entry step). The index names the
 * branch that made it.
 */
class RetryClickHandler(
    private val fragment: OtpVerificationFragment,
    private val moduleName: String,
    val index: Int
) : () -> Unit {
    override fun invoke() {
        fragment.xccAuth?.let { fragment.viewModel.updateErrorMessage(it, moduleName) }
    }
}
