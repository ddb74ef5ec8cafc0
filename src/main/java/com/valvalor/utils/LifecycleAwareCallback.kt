package com.valvalor.utils

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

import com.alvatia.public_classes.StepCallbacks

/**
 * Forwards step callbacks only until the lifecycle is destroyed; after that every call is dropped
 * and the delegate is released.
 */
internal class LifecycleAwareCallback(
    private var delegate: StepCallbacks?,
    private val lifecycle: Lifecycle,
) : StepCallbacks, DefaultLifecycleObserver {
    /**
     * Volatile so callbacks on other threads see the flag set in onDestroy.
     */
    @Volatile private var isDestroyed = false

    init {
        lifecycle.addObserver(this)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        isDestroyed = true
        lifecycle.removeObserver(this)
        delegate = null
        super.onDestroy(owner)
    }

    override fun onStart() { if (!isDestroyed) delegate?.onStart() }
    override fun onCancel() { if (!isDestroyed) delegate?.onCancel() }
    override fun onToken(token: String) { if (!isDestroyed) delegate?.onToken(token) }
    override fun onStepFailed(errorMessage: String?, stepName: String) { if (!isDestroyed) delegate?.onStepFailed(errorMessage, stepName) }
    override fun onRedirect(redirect: String?) { if (!isDestroyed) delegate?.onRedirect(redirect) }
    override fun onSuccess() { if (!isDestroyed) delegate?.onSuccess() }
    override fun onClose() { if (!isDestroyed) delegate?.onClose() }
    /**
     * False after destroy or once the delegate is gone.
     */
    override fun isValid(): Boolean = !isDestroyed && delegate?.isValid() == true
}
