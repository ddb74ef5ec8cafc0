package com.alvatia.public_classes

import com.valvalor.utils.CallbackSuspendLambda
import java.lang.ref.WeakReference
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/**
 * The PROCESSING wait: after delayMillis, runs the action (a new state poll) if the owner is
 * still alive and at least STARTED. Launched on the owner's lifecycleScope, so it is cancelled with it.
 */
class LifecycleAwareInvocation(
    val delayMillis: Long,
    val ownerRef: WeakReference<LifecycleOwner>,
    val targetName: String?,
    val action: CallbackSuspendLambda
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        delay(delayMillis)
        continueInvocation()
    }

    // Runs the action only while the owner is still alive and at least STARTED.
    private fun continueInvocation() {
        // The owner is held weakly, so the delay does not keep it alive; a collected owner skips
        // the action.
        val ownerInstance = ownerRef.get()

        if (ownerInstance != null &&
            ownerInstance.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)
        ) {
            val safeTargetName = targetName

            if (safeTargetName != null) {
                action.invoke(safeTargetName, null)
            }
        }

    }
}
