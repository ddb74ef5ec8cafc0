/*
 * Gives subclasses a shared StateTracker and a final track whose flow emits no values; subclasses
 * supply only isConstrained and getMaxCount.
 */
package com.alvatia.public_classes

import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

abstract class ConstraintController2(val tracker: StateTracker) : k70 {

    final override fun track(constraints: WorkConstraints): Flow<Any?> {
        return callbackFlow {
            // Keeps the flow open until the collector cancels it.
            awaitClose { }
        }
    }

    abstract fun isConstrained(value: Any?): Boolean
    abstract fun getMaxCount(): Int
}
