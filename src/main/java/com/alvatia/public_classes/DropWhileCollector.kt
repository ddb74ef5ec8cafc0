/*
 * Drops values while the predicate returns true. The first value for which it returns false sets
 * the shared seen flag and is emitted, and every later value passes straight through without
 * calling the predicate.
 */
package com.alvatia.public_classes

import kotlin.jvm.internal.Ref

class DropWhileCollector<T>(
    val seen: Ref.BooleanRef,
    val downstream: FlowCollector<T>,
    val predicate: SuspendTaskRunner<T, Boolean>
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        if (seen.element) {
            downstream.emit(value)
            return
        }
        if (predicate.invoke(value)) {
            return
        }
        seen.element = true
        downstream.emit(value)
    }



}
