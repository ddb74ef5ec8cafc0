/*
 * Cancellation exception that carries its Completer, compares by message, job and cause, and skips
 * stack capture.
 */
package com.alvatia.public_classes

import java.util.concurrent.CancellationException

class JobCancellationException public constructor(
    message: String?,
    cause: Throwable?,
    @Transient @JvmField val job: Completer
) : CancellationException(message) {

    /**
     * A null cause is left unset rather than passed to initCause.
     */
    init {
        val it = cause
        if (it != null) {
            initCause(it)
        }
    }

    override fun equals(other: Any?): Boolean {
        return other === this ||
            other is JobCancellationException &&
            other.message == this.message &&
            other.job == this.job &&
            other.cause == this.cause
    }

    /**
     * Stores an empty trace instead of walking the stack, so instances carry no frames.
     */
    override fun fillInStackTrace(): Throwable {
        stackTrace = emptyArray()
        return this
    }

    override fun hashCode(): Int {
        val message = message!!
        val it = cause
        // Combines message, job and cause with multiplier 31, and a missing cause adds 0.
        return it?.hashCode()?.let { hash ->
            (message.hashCode() * 31 + (job.hashCode())) * 31 + hash
        } ?: ((message.hashCode() * 31 + job.hashCode()) * 31)
    }

    override fun toString(): String {
        return super.toString() + "; job=" + job
    }
}
