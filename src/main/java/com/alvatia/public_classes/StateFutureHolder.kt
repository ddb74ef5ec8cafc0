/*
 * Pairs an ObservableState with its ResultFuture, and shares single DONE and PENDING state
 * instances.
 */
package com.alvatia.public_classes

internal class StateFutureHolder(
    @JvmField val state: ObservableState,
    @JvmField val future: ResultFuture
) {
    companion object {
        @JvmField
        val DONE = DoneState()

        @JvmField
        val PENDING = PendingState()
    }
}
