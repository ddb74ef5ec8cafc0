package com.alvatia.public_classes

import kotlin.jvm.internal.Ref

class SuspendResultContinuation(completion: Continuation<Any?>?) : ContinuationImpl(completion) {
    var ref: Ref.ObjectRef<Any?>? = null
    var state: SuspendState? = null
    var result: Any? = null
    var label: Int = 0

    override fun invokeSuspend(value: Any?): Any? {
        result = value
        // Flags the label so the suspend function resumes instead of starting over.
        label = label or Int.MIN_VALUE
        // Re-enters awaitResult with this continuation so it resumes from its stored label.
        return SuspendOperations.awaitResult(null, this)
    }
}
