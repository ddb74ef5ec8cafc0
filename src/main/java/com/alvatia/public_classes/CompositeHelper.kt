package com.alvatia.public_classes

import com.valvalor.viewmodel.SelfieViewModel

/**
 * What WorkflowNavigator may do to the selfie step while it routes a state (kind 5): the view
 * model asks again and reports errors, the fragment's button and poll delay follow the answer.
 */
class CompositeHelper(val kind: Int, val primary: Any?, val secondary: Any?) : StepCallbacks {
    private val viewModel get() = primary as SelfieViewModel
    private val fragment get() = secondary as FaceVerificationFragment

    override fun showError(message: String?, stepName: String) = viewModel.updateErrorMessage(message, stepName)

    override fun finishHost() {}

    override fun isValid(): Boolean = !fragment.isDetached

    override fun disableButtons() {
        fragment.binding?.button?.isEnabled = false
    }

    override fun retryWithBackoff(authToken: String) {
        viewModel.getState(authToken)
        fragment.timeout = (fragment.timeout * 2).coerceAtMost(60000L)
    }

    override fun enableButtonsResetDelay() {
        fragment.binding?.button?.isEnabled = true
        fragment.timeout = 3000L
    }

    override fun updateWorkflow(state: String?) {}

    override fun enableButtons() {
        fragment.binding?.button?.isEnabled = true
    }
}
