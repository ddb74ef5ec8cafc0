package com.alvatia.public_classes

import kotlin.coroutines.coroutineContext

/**
 * Collects the upstream into the caller's collector, then runs the transform once with a
 * SafeCollector and a null argument. An upstream failure is handed, together with the transform,
 * to FlowExceptions' handler and then rethrown.
 */
class TransformingFlow(
    val upstream: SourceFlow,
    val transform: TransformFunction
) : CollectableFlow {
    override suspend fun collect(collector: FlowCollector) {
        try {
            upstream.collect(collector)
        } catch (error: Throwable) {
            val throwingCollector = ThrowingFlow(error)
            FlowExceptions.invokeHandler(throwingCollector, transform, error)
            throw error
        }
        val safeCollector = SafeCollector(collector, coroutineContext)
        try {
            transform.invoke(safeCollector, null as Nothing?)
        } catch (throwable: Throwable) {
            // The intercepted context is released on the failure path as well as after a normal
            // return.
            safeCollector.releaseIntercepted()
            throw throwable
        }
        safeCollector.releaseIntercepted()
    }
}
