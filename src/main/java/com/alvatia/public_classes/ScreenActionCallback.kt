package com.alvatia.public_classes

import com.valvalor.ui.SplashActivity
import com.valvalor.viewmodel.SplashViewModel

/**
 * The splash screen's StepCallbacks (kind 17) while WorkflowNavigator routes its state: it has
 * no buttons; a PROCESSING poll doubles splashDelay up to 60 s, an error resets it to 3 s.
 */
class ScreenActionCallback(
    private val activity: SplashActivity,
    private val viewModel: SplashViewModel,
    @Suppress("UNUSED_PARAMETER") result: ApiResult?,
    @Suppress("UNUSED_PARAMETER") kind: Int
) : StepCallbacks {
    override fun showError(message: String?, stepName: String) = viewModel.updateErrorMessage(message, stepName)
    override fun finishHost() = activity.finish()
    override fun isValid(): Boolean = !activity.isDestroyed
    override fun disableButtons() {}
    override fun retryWithBackoff(authToken: String) {
        viewModel.getState(authToken)
        activity.splashDelay = (activity.splashDelay * 2).coerceAtMost(60000L)
    }
    override fun enableButtonsResetDelay() { activity.splashDelay = 3000L }
    override fun updateWorkflow(state: String?) = viewModel.updateCustomerWorkFlow(state)
    override fun enableButtons() {}
}
