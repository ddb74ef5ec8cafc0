package com.alvatia.public_classes

/**
 * What a step screen lets WorkflowNavigator do to it while a customer-state response is routed
 * (through com.valvalor.utils.LifecycleAwareCallback): StepDispatcher and LoadingDialog implement
 * it per screen.
 */
interface StepCallbacks {
    /** Reports the failed step to the server (work-flow-module-error). */
    fun showError(message: String?, stepName: String)
    fun finishHost()
    fun isValid(): Boolean
    fun disableButtons()
    /** Asks for the state again and doubles the host's poll delay, capped at 60 s. */
    fun retryWithBackoff(authToken: String)
    fun enableButtonsResetDelay()
    /** Starts a new workflow (create-customer-workflow). */
    fun updateWorkflow(state: String?)
    fun enableButtons()
}
