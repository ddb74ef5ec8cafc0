/*
 * Base for a task that, when run, resumes a wrapped continuation with a state supplied by
 * subclasses. run installs the continuation's thread context and takes the state once. It resumes
 * with an exception when the state is a FailedState, or when the job in the context is no longer
 * active in resume modes 1 and 2; otherwise it resumes with the successful result. The context is
 * restored in a finally block, and anything thrown is wrapped and passed to handleFatalException.
 */
package com.alvatia.public_classes

import java.util.concurrent.CancellationException
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

internal abstract class CoroutineDispatchTask(
    @JvmField var resumeMode: Int
) : DispatchedTaskBase(
    false,
    0
) {

    /**
     * Called with the job's cancellation exception when [run] finds the job no longer active.
     */
    open fun onCancellation(event: CancellationException?) {}

    abstract fun getContinuation(): Continuation<Any?>

    /**
     * Only a FailedState yields a cause; every other state counts as success.
     */
    open fun getExceptionFromState(takeState: Any?): Throwable? {
        return if (takeState is FailedState) {
            takeState.cause
        } else null
    }

    /**
     * By default the state is passed through unchanged; subclasses may override this to unwrap it.
     */
    open fun getSuccessfulResult(takeState: Any?): Any? {
        return takeState
    }

    abstract fun takeState(): Any?

    /**
     * Reports a throwable that escaped [run] together with the continuation's context.
     */
    fun handleFatalException(t: Throwable?) {
        val handlerException = CoroutineMachineryException("Fatal exception in coroutines machinery for $this. Please read KDoc to 'handleFatalException' method and report this incident to maintainers", t)
        AesCipher.handleException(
            getContinuation().context,
            handlerException
        )
    }

    // Resumes the delegate continuation with this task's result inside its thread context.
    override fun run() {
        try {
            // The continuation must be a DispatchedContinuation; any other type throws
            // ClassCastException, and the outer catch reports it as fatal.
            val dispatchedContinuation = getContinuation() as DispatchedContinuation<Any?>
            val delegate = dispatchedContinuation.U
            val continuationContext = delegate.context
            val indexedObject: Any = dispatchedContinuation.W

            val updatedCountingContext = ArrayUtils.updateThreadContext(continuationContext, indexedObject)
            val undefined = ArrayUtils.UNDEFINED

            // When updateThreadContext returns UNDEFINED, nothing was installed, so no
            // undispatched completion is looked up.
            val safeContext = if (updatedCountingContext !== undefined) {
                ThreadContextHelper.findUndispatchedCompletion(delegate, continuationContext, updatedCountingContext)
            } else {
                null
            }

            try {
                val context = delegate.context
                // takeState is called only once, and that same value feeds both the failure check
                // and the success result.
                val takeState = takeState()
                val cancellable = getExceptionFromState(takeState)
                // The job is read only when the state has no failure and the mode is 1 or 2; for
                // example, mode 0 resumes even if the job was cancelled.
                val job = if (cancellable == null && (this.resumeMode == 1 || this.resumeMode == 2)) {
                    context[AppUtils.jobKey] as PdfSession?
                } else {
                    null
                }

                // A cancelled job wins over the state: onCancellation runs first, then the
                // delegate gets the job's cancellation exception.
                if (job != null && !job.isActive()) {
                    val lpCause = job.getCancellationException()
                    onCancellation(lpCause)
                    delegate.resumeWithException(lpCause)

                } else if (cancellable != null) {
                    delegate.resumeWithException(cancellable)

                } else {
                    val successfulResult = getSuccessfulResult(takeState)
                    delegate.resume(successfulResult)
                }
            } finally {
                // When a completion was found, the context is restored only if canSkipRestore
                // returns true; when none was found, it is always restored.
                if (safeContext != null) {
                    if (safeContext.canSkipRestore()) {
                        ArrayUtils.restoreThreadContext(
                            continuationContext, updatedCountingContext
                        )
                    }
                } else {
                    ArrayUtils.restoreThreadContext(
                        continuationContext, updatedCountingContext
                    )
                }
            }
        } catch (e: Throwable) {
            handleFatalException(e)
        }
    }
}
