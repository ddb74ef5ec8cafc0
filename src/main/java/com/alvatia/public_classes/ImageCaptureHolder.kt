package com.alvatia.public_classes

import com.valvalor.ui.DigilockerStatusActivity
import com.valvalor.viewmodel.DigilockerStatusViewmodel

/**
 * The DigiLocker result screen's callback for WorkflowNavigator (as DigilockerStatusCallback makes
 * it): while the journey is processing it asks for the state again with the stored token. The kind
 * and flag name the screen it was made for.
 */
class ImageCaptureHolder(
    private val viewModel: DigilockerStatusViewmodel,
    private val activity: DigilockerStatusActivity,
    val kind: Int,
    val flag: Boolean
) {
    fun retryWithToken(authToken: String) {
        viewModel.getState(authToken)
    }

    fun isValid(): Boolean = !activity.isDestroyed
}
