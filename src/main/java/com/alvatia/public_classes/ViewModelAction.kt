package com.alvatia.public_classes

import com.valvalor.viewmodel.ConfirmAadharViewModel

/**
 * The Aadhaar details step's callback for WorkflowNavigator: while the journey is processing it
 * asks for the state again with the stored token. The kind names the step it was made for.
 */
class ViewModelAction(val kind: Int, private val viewModel: ConfirmAadharViewModel, private val fragment: AadhaarVerificationFragment) {
    fun retryWithToken(authToken: String) {
        viewModel.getState(authToken)
    }

    fun isValid(): Boolean = !fragment.isDetached
}
