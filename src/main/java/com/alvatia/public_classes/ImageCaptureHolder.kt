package com.alvatia.public_classes

import com.valvalor.ui.DigilockerStatusActivity
import com.valvalor.viewmodel.DigilockerStatusViewmodel

/**
 * The DigiLocker result screen's StepCallbacks for WorkflowNavigator (as DigilockerStatusCallback
 * makes it): Try again is its button; a PROCESSING poll asks for the state again and doubles the
 * screen's poll interval up to 60 s, an error resets it to 3 s.
 */
class ImageCaptureHolder(
    private val viewModel: DigilockerStatusViewmodel,
    private val activity: DigilockerStatusActivity,
    val kind: Int,
    val flag: Boolean
) : StepCallbacks {
    override fun showError(message: String?, stepName: String) = viewModel.updateErrorMessage(message, stepName)
    override fun finishHost() = activity.finish()
    override fun isValid(): Boolean = !activity.isDestroyed
    override fun disableButtons() { activity.binding.btnTryAgain.isEnabled = false }
    override fun retryWithBackoff(authToken: String) {
        viewModel.getState(authToken)
        activity.pollInterval = (activity.pollInterval * 2).coerceAtMost(60000L)
    }
    override fun enableButtonsResetDelay() {
        activity.binding.btnTryAgain.isEnabled = true
        activity.pollInterval = 3000L
    }
    override fun updateWorkflow(state: String?) {}
    override fun enableButtons() { activity.binding.btnTryAgain.isEnabled = true }
}
