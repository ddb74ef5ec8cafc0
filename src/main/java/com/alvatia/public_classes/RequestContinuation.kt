package com.alvatia.public_classes

import kotlin.jvm.internal.Ref

internal class RequestContinuation(val owner: EmulatorFlag, completion: l90) :
    l90(completion) {
    var result: Any? = null
    var state: Int = 0
    var done: Ref.BooleanRef? = null

    /**
     * Stores the resumed value and re-enters owner.h with this continuation.
     */
    override fun invokeSuspend(result: Any?): Any? {
        this.result = result
        // Flags the continuation as resumed before re-entering the suspend function
        this.state = this.state or Int.MIN_VALUE
        return this.owner.h(null, this)
    }

}
