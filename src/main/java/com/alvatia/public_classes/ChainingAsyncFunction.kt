/*
 * Runs one asynchronous step, chosen by `type`, with `p1` and `p2` holding that step's inputs.
 * Type 0 submits a store write task to the store's executor. Type 1 loads the store, feeds the
 * load through a type 3 step, then through a transform and a result collector. Type 2 updates a
 * binding with the resolved URI and the input, then records the pending request under the
 * binding's lock. Type 3 hands a function to the store's sequencer. Any other type applies a
 * wrapped function with a trace instated.
 */
package com.alvatia.public_classes

import android.net.Uri
import com.google.common.util.concurrent.ListenableFuture

class ChainingAsyncFunction(
    val type: Int,
    val p1: Any?,
    val p2: Any?
) : AsyncFunction {
    override fun apply(input: Any?): ListenableFuture<*> {
        when (type) {
            0 -> {
                val from = p1 as SerializedStore
                val to = p2 as StoreUpdate?
                return from.executorProvider.get().submit(StoreWriteTask(from, to))
            }
            1 -> {
                val self = p1 as List<*>
                val request = input as SyncRequest
                val size = self.size
                val results = ArrayList<Any?>(size)
                val iterator = self.iterator()
                // Elements are not supported here; any element fails its cast.
                if (iterator.hasNext()) {
                    throw CommonUtils.castFailure(iterator)
                }
                // This collector is wrapped for trace propagation and handed to the type 3 step,
                // so the sequencer runs it after the load completes.
                val collect = TracePropagation.propagate(ResultCollector(this, results, size))
                // With the direct executor, each stage runs on the thread that completes the
                // previous future.
                val executor = DirectExecutor.INSTANCE
                return FutureOps.transformAsync(
                    FutureOps.transform(
                        FutureOps.transformAsync(
                            FutureOps.toFuture(request.store.loader.load()),
                            TracePropagation.propagate(ChainingAsyncFunction(3, request, collect)),
                            executor
                        ),
                        ResultTransform(),
                        executor
                    ),
                    TracePropagation.propagate(ResultCollector(this, size, results)),
                    executor
                )
            }
            2 -> {
                val self = p1 as RepaymentBinding
                val mPendingRequests = p2 as RequestHandle?
                self.update(FutureOps.resultOf(self.uriFuture as ListenableFuture<*>?) as Uri?, input)
                // `pendingRequest` is written only while holding the binding's lock.
                synchronized(self.lock) { self.pendingRequest = mPendingRequests }
                return FutureOps.immediateFuture(input)
            }
            3 -> {
                val self = p1 as SyncRequest
                return self.store.sequencer.submitAsync(p2 as ChainingAsyncFunction?, DirectExecutor.INSTANCE)
            }
            else -> {
                val self = p1 as Trace
                val state = Tracing.current()
                // `swap` returns the trace it replaced, which is kept so it can be put back
                // afterwards.
                val previous = Tracing.swap(state, self)
                val mFunction = p2 as AsyncFunction?
                val future = try {
                    // A null result is turned into an IllegalStateException, so it also takes the
                    // catch path below.
                    mFunction!!.apply(input)
                        ?: throw IllegalStateException("AsyncFunction should return a ListenableFuture instead of null.")
                } catch (ex: Throwable) {
                    // Restoring in `finally` puts the previous trace back even if `record` itself
                    // throws.
                    try {
                        TracingErrors.record(ex)
                        throw ex
                    } finally {
                        Tracing.swap(state, previous)
                    }
                }
                Tracing.swap(state, previous)
                return future
            }
        }
    }

    override fun toString(): String {
        when (type) {
            4 -> {
                val function = p2 as AsyncFunction
                // The fixed 14 is "propagating=[" (13 characters) plus "]". A function string of
                // 10 characters gives a capacity of 24, which is exactly the final length.
                val length = function.toString().length
                return java.lang.StringBuilder(length + 14).append("propagating=[").append(function)
                    .append("]").toString()
            }
            else -> return super.toString()
        }
    }
}
