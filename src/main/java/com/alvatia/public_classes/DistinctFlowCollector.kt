/*
 * Forwards each value downstream only when it differs from the last value stored in the shared
 * reference, which drops consecutive duplicates.
 */
package com.alvatia.public_classes

import kotlin.jvm.internal.Ref

public class DistinctFlowCollector(
    owner: DistinctFlow,
    private val ref: Ref.ObjectRef<Any?>,
    private val downstream: FlowCollector<Any?>
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        val currentValue = ref.element
        if (currentValue === ListUtil.NO_VALUE || currentValue != value) {
            ref.element = value
            downstream.emit(value)
        }
    }
}
