package com.alvatia.public_classes;

/**
 * Scope backed by a {@link ScopeContext}: either the one passed in, or
 * {@link ScopeContexts#DEFAULT_CONTEXT} when created without one.
 */
public final class CoroutineScopeImpl implements ContextScopeProvider {
    // 0: wraps the context passed in, 1: uses the default context
    public final int kind;
    public final ScopeContext coroutineContext;

    public CoroutineScopeImpl(ScopeContext coroutineContext) {
        super();
        this.kind = 0;
        this.coroutineContext = coroutineContext;
    }

    public CoroutineScopeImpl() {
        this.kind = 1;
        // reads the default dispatcher; the value itself is not used
        TaskDispatcher dispatcher = TaskDispatchers.DEFAULT;
        this.coroutineContext = ScopeContexts.DEFAULT_CONTEXT;
    }

    /**
     * Kind 1 casts to ScopeJobContext, so the default context must be one or this throws
     * ClassCastException. Kind 0 returns the stored context as is.
     */
    @Override
    public final ScopeContext getScope() {
        switch (this.kind) {
            case 0:
                return this.coroutineContext;
            default:
                return (ScopeJobContext) this.coroutineContext;
        }
    }

    /**
     * Only kind 0 prints its context; kind 1 falls back to Object's identity string.
     */
    @Override
    public String toString() {
        switch (this.kind) {
            case 0:
                return "CoroutineScope(coroutineContext=" + this.coroutineContext + ')';
            default:
                return super.toString();
        }
    }
}
