package com.alvatia.public_classes

import com.google.common.util.concurrent.ListenableFuture
import java.util.concurrent.ExecutionException
import kotlinx.coroutines.suspendCancellableCoroutine

internal val TAG = LogTagFactory.tagWithPrefix("WorkerWrapper")

// Bridges a `ListenableFuture` to coroutines: the running coroutine is suspended until the
// future is fulfilled, and [AwaitCancellationListener] is invoked if the coroutine is cancelled.
internal suspend fun <T> ListenableFuture<T>.awaitFutureWithResult(job: CancellableJob): T {
    try {
        // A future that is already done can be read without suspending; get() will not block here.
        if (this.isDone) {
            var interrupted = false
            try {
                // Keep retrying get() after an interrupt, then restore the thread's interrupt flag
                // once a value is returned.
                while (true) {
                    try {
                        return get()
                    } catch (e: InterruptedException) {
                        // Retry because we don't want these to be interrupted.
                        interrupted = true
                    }
                }
            } finally {
                if (interrupted) Thread.currentThread().interrupt()
            }
        }
    } catch (e: ExecutionException) {
        // Unwrap so the caller sees the future's own failure rather than the ExecutionException.
        throw e.cause!!
    }

    return suspendCancellableCoroutine { block ->
        this.addListener(PendingRunnable(this, block), DirectExecutor.INSTANCE)
        block.invokeOnCancellation(AwaitCancellationListener(job, this))
    }
}
