/*
 * Collects in one of three ways chosen by kind, casting value to the type that mode expects. A
 * kind that does not match its value fails with a ClassCastException only when collect runs. The
 * secondary constructor always builds the block mode.
 */
package com.alvatia.public_classes

import kotlin.coroutines.coroutineContext
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

// kind 0 maps a source flow, kind 1 runs a collector block, any other kind combines an array of flows
class MultiModeFlow(
    @JvmField val kind: Int,
    @JvmField val value: Any?
) : CollectableFlow {

    constructor(block: suspend FlowEmitter.() -> Unit) : this(1, block)

    override suspend fun collect(emitter: FlowEmitter) {
        when (kind) {
            0 -> (value as SourceFlow).collect(FlowMapper(0, emitter))
            1 -> {
                @Suppress("UNCHECKED_CAST")
                val fn = value as suspend FlowEmitter.() -> Unit
                // The block emits through a wrapper bound to the collector's coroutine context,
                // and the finally releases it even if the block throws or is cancelled.
                val safeEmitter = SafeFlowEmitter(emitter, coroutineContext)
                try {
                    safeEmitter.fn()
                } finally {
                    safeEmitter.releaseIntercepted()
                }
            }
            else -> {
                @Suppress("UNCHECKED_CAST")
                val flows = value as Array<CollectableFlow>
                val arrayFactory = ZipArrayHelper(flows)
                val transform = ZipTransform(3, null)
                val combineBlock = CombineFlowsLambda(flows, arrayFactory, transform, emitter, null)
                // Wraps the current continuation in a scope coroutine and returns whatever combine
                // returns, either a result or the suspension marker.
                suspendCoroutineUninterceptedOrReturn<Unit> { continuation ->
                    val scopeCoroutine = FlowScopeCoroutine(continuation, continuation.context)
                    SingletonSet.combine(scopeCoroutine, scopeCoroutine, combineBlock)
                }
            }
        }
    }
}
