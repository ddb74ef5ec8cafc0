/*
 * Lazily wraps the continuation with the interceptor found in its context and caches the result.
 * intercepted() builds a DispatchedContinuation only when the context holds one under
 * AppUtils.INTERCEPTOR_KEY, and otherwise returns the continuation itself. releaseIntercepted
 * first releases a dispatched wrapper, if one exists, and then swaps the cache for
 * CompletedContinuation.INSTANCE.
 */
package com.alvatia.public_classes

abstract class InterceptableContinuation(
        completion: Continuation<Any?>?,
        private val _context: CoroutineContext?
) : ContinuationImpl(completion) {

    /**
     * Takes the completion's context. With a null completion the context stays null, and reading
     * context then throws.
     */
    constructor(completion: Continuation<Any?>?) : this(completion, completion?.context)

    @Transient
    private var intercepted: Continuation<Any?>? = null

    override val context: CoroutineContext
        get() = _context!!

    fun intercepted(): Continuation<Any?> {
        intercepted?.let { return it }
        val interceptor = context.get(AppUtils.INTERCEPTOR_KEY) as UTask?
        val newIntercepted: Continuation<Any?> = if (interceptor != null) {
            DispatchedContinuation(interceptor as TaskDispatcher, this)
        } else {
            this
        }
        intercepted = newIntercepted
        return newIntercepted
    }

    public override fun releaseIntercepted() {
        val intParam = intercepted
        if (intParam != null && intParam !== this) {
            context.get(AppUtils.INTERCEPTOR_KEY)!! as TaskDispatcher
            val dispatched = intParam as DispatchedContinuation<*>
            val updater = DispatchedContinuation.stateUpdater
            // Wait while the continuation is claimed, then release its cancellable continuation.
            while (updater.get(dispatched) === DispatchMarkers.CLAIMED) {}
            (updater.get(dispatched) as? CancellableContinuation<*>)?.release()
        }
        this.intercepted = CompletedContinuation.INSTANCE
    }
}
