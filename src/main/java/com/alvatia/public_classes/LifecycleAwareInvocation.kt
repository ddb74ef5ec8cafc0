package com.alvatia.public_classes

import com.valvalor.utils.CallbackSuspendLambda
import java.lang.ref.WeakReference
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlinx.coroutines.CoroutineScope

class LifecycleAwareInvocation(
    val delayMillis: Long,
    val ownerRef: WeakReference<LifecycleOwner>,
    val targetName: String?,
    val action: CallbackSuspendLambda,
    completion: Continuation<*>?
) : SuspendLambdaBase2(2, completion), Function2<Any?, Any?, Any?> {

    var resumeLabel: Int = 0

    /**
     * Each call builds a fresh instance, so resumeLabel is never shared between runs.
     */
    override fun create(`object`: Any?, completion: Continuation<*>): Continuation<Unit> {
        val instance =
            LifecycleAwareInvocation(delayMillis, ownerRef, targetName, action, completion)

        @Suppress("UNCHECKED_CAST")
        return instance as Continuation<Unit>
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        val cast = create(p1 as CoroutineScope?, p2 as Continuation<*>) as LifecycleAwareInvocation

        return cast.invokeSuspend(Unit)
    }

    /**
     * Label 0 starts the delay, label 1 resumes after the delay, and label 2 resumes after the
     * action has suspended.
     */
    override fun invokeSuspend(result: Any?): Any? =
        when (resumeLabel) {
            0 -> {
                ResultUtils.throwOnFailure(result)
                // The label is advanced before the delay, so resuming from a suspended delay
                // continues at label 1.
                resumeLabel = 1

                if (CoroutineDelay.delay(delayMillis, this) == COROUTINE_SUSPENDED) {
                    COROUTINE_SUSPENDED
                } else {
                    continueInvocation()
                }
            }
            1 -> {
                ResultUtils.throwOnFailure(result)
                continueInvocation()
            }
            2 -> {
                ResultUtils.throwOnFailure(result)
                Unit
            }
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }

    // Runs the action only while the owner is still alive and at least STARTED.
    private fun continueInvocation(): Any? {
        // The owner is held weakly, so the delay does not keep it alive; a collected owner skips
        // the action.
        val ownerInstance = ownerRef.get()

        if (ownerInstance != null &&
            (ownerInstance.lifecycle as androidx.lifecycle.a).d.isAtLeast(LifecycleState.STARTED)
        ) {
            val safeTargetName = targetName

            if (safeTargetName != null) {
                // Set before the action runs so that a suspended action resumes at label 2.
                resumeLabel = 2
                action.invoke(safeTargetName, this)

                if (Unit == COROUTINE_SUSPENDED) {
                    return COROUTINE_SUSPENDED
                }
            }
        }

        return Unit
    }
}
