/*
 * Each public method starts one async coroutine in a new scope built on the default dispatcher and
 * returns it adapted to a ListenableFuture. The caller gets the future at once, and the
 * measurement work runs later inside the coroutine. That work lives in suspend-block objects, each
 * of which receives this handler and a distinct integer. The class holds no state besides the
 * manager reference.
 */
package com.alvatia.public_classes

import android.net.Uri
import android.view.InputEvent
import com.google.common.util.concurrent.ListenableFuture

/**
 * Runs the calls of [MeasurementManager] in a coroutine on the default dispatcher and
 * exposes each result as a [ListenableFuture].
 */
class LinkHandler(@JvmField val mMeasurementManager: MeasurementManager) {

    /**
     * The returned future finishes when the coroutine does. Its type is ListenableFuture<*>, so
     * callers must cast whatever value it yields.
     */
    fun deleteRegistrations(deletionRequest: DeletionRequest): ListenableFuture<*> {
        return FutureAdapters.asListenableFuture(
            CoroutineBuilders.async(
                CoroutineScopes.scopeOf(CoroutineDispatchers.defaultDispatcher),
                null,
                MeasurementSuspendBlock(this, null, 0),
                3
            )
        )
    }

    fun getMeasurementApiStatus(): ListenableFuture<*> {
        return FutureAdapters.asListenableFuture(
            CoroutineBuilders.async(
                CoroutineScopes.scopeOf(CoroutineDispatchers.defaultDispatcher),
                null,
                MeasurementSuspendBlock(this, null, 1),
                3
            )
        )
    }

    /**
     * Both the source URI and the possibly null input event go into the block, so a null event is
     * passed on rather than rejected here.
     */
    fun registerSource(attributionSource: Uri, event: InputEvent?): ListenableFuture<*> {
        return FutureAdapters.asListenableFuture(
            CoroutineBuilders.async(
                CoroutineScopes.scopeOf(CoroutineDispatchers.defaultDispatcher),
                null,
                TwoValueSuspendBlock(this, attributionSource, event, null, 5),
                3
            )
        )
    }

    fun registerWebSource(request: WebSourceRequest): ListenableFuture<*> {
        return FutureAdapters.asListenableFuture(
            CoroutineBuilders.async(
                CoroutineScopes.scopeOf(CoroutineDispatchers.defaultDispatcher),
                null,
                MeasurementSuspendBlock(this, null, 2),
                3
            )
        )
    }

    /**
     * The trigger URI is handed to the block together with this handler.
     */
    fun registerTrigger(trigger: Uri): ListenableFuture<*> {
        return FutureAdapters.asListenableFuture(
            CoroutineBuilders.async(
                CoroutineScopes.scopeOf(CoroutineDispatchers.defaultDispatcher),
                null,
                OneValueSuspendBlock(this, trigger, null, 13),
                3
            )
        )
    }

    fun registerAppTrigger(request: AppTriggerRequest): ListenableFuture<*> {
        return FutureAdapters.asListenableFuture(
            CoroutineBuilders.async(
                CoroutineScopes.scopeOf(CoroutineDispatchers.defaultDispatcher),
                null,
                MeasurementSuspendBlock(this, null, 3),
                3
            )
        )
    }

    fun registerWebTrigger(request: WebTriggerRequest): ListenableFuture<*> {
        return FutureAdapters.asListenableFuture(
            CoroutineBuilders.async(
                CoroutineScopes.scopeOf(CoroutineDispatchers.defaultDispatcher),
                null,
                MeasurementSuspendBlock(this, null, 4),
                3
            )
        )

    }
}
