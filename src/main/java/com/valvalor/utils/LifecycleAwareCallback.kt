/*
 * Wraps a StepCallbacks delegate so that its methods are reached only while the given Lifecycle is
 * not destroyed. The object registers itself as an observer on construction. On destroy it sets a
 * flag, unregisters and drops the delegate, after which every forwarding method does nothing and
 * isValid returns false.
 */
package com.valvalor.utils

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

import com.alvatia.public_classes.StepCallbacks

class LifecycleAwareCallback(
    private var delegate: StepCallbacks?,
    private val lifecycle: Lifecycle,
) : DefaultLifecycleObserver {
    /**
     * Volatile, so forwarding calls from other threads see the flag once onDestroy has set it.
     */
    @Volatile private var isDestroyed = false

    init {
        // With the standard LifecycleRegistry, addObserver must run on the main thread, so this
        // object has to be built there.
        lifecycle.addObserver(this)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        isDestroyed = true
        lifecycle.removeObserver(this)
        // Dropping the reference lets the delegate be collected even if this wrapper is still
        // referenced.
        delegate = null
        super.onDestroy(owner)
    }

    fun onLoading() { if (!isDestroyed) delegate?.disableButtons() }
    fun onError() { if (!isDestroyed) delegate?.enableButtonsResetDelay() }
    fun deliverValue(token: String) { if (!isDestroyed) delegate?.retryWithBackoff(token) }
    fun report(errorMessage: String?, stepName: String) { if (!isDestroyed) delegate?.showError(errorMessage, stepName) }
    fun deliver(redirect: String?) { if (!isDestroyed) delegate?.updateWorkflow(redirect) }
    fun onSuccess() { if (!isDestroyed) delegate?.enableButtons() }
    fun onNavigated() { if (!isDestroyed) delegate?.finishHost() }
    /**
     * Also false when the delegate is null or reports itself as invalid.
     */
    fun isValid(): Boolean = !isDestroyed && delegate?.isValid() == true
}
