/*
 * Presents a CompletionTarget as a Cancellable: cancel passes a null cause, and isActive asks the
 * target.
 */
package com.alvatia.public_classes

class JobCancellable(private val job: CompletionTarget) : Cancellable {
    override fun cancel() {
        job.cancel(null)
    }

    override fun isActive(): Boolean {
        return job.isActive()
    }
}
