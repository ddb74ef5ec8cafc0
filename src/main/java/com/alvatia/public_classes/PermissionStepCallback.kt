package com.alvatia.public_classes

import com.valvalor.ui.PermissionActivity
import com.valvalor.viewmodel.PermissionViewModel

/**
 * The permission screen's StepCallbacks while WorkflowNavigator routes its state: Allow access is
 * its button; a PROCESSING poll asks for the state again and doubles locationTimeoutMillis up to
 * 60 s, an error resets it to 3 s.
 */
class PermissionStepCallback(
    private val activity: PermissionActivity,
    private val viewModel: PermissionViewModel
) : StepCallbacks {
    override fun showError(message: String?, stepName: String) = viewModel.updateErrorMessage(message, stepName)
    override fun finishHost() = activity.finish()
    override fun isValid(): Boolean = !activity.isDestroyed
    override fun disableButtons() { activity.binding.first.isEnabled = false }
    override fun retryWithBackoff(authToken: String) {
        viewModel.getState(authToken)
        activity.locationTimeoutMillis = (activity.locationTimeoutMillis * 2).coerceAtMost(60000L)
    }
    override fun enableButtonsResetDelay() {
        activity.binding.first.isEnabled = true
        activity.locationTimeoutMillis = 3000L
    }
    override fun updateWorkflow(state: String?) {}
    override fun enableButtons() { activity.binding.first.isEnabled = true }
}
