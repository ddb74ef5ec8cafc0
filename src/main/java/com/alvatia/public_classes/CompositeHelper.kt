package com.alvatia.public_classes

import android.content.Context
import android.preference.PreferenceManager
import com.valvalor.viewmodel.SelfieViewModel

/**
 * What WorkflowNavigator may do to the selfie step while it routes a state (kind 5): the view
 * model asks again and reports errors, the fragment's button and poll delay follow the answer.
 */
class CompositeHelper(val kind: Int, val primary: Any?, val secondary: Any?) : StepCallbacks {
    /** Kind 6: the app's stored values (SecurityStatusStore), one string per key. */
    constructor(context: Context, kind: Int) : this(kind, context, null)

    private val preferences get() = PreferenceManager.getDefaultSharedPreferences(primary as Context)

    fun getValue(key: String): String? = preferences.getString(key, null)

    fun putValue(key: String, value: String) = preferences.edit().putString(key, value).apply()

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
