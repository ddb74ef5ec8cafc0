/*
 * Continuation object for Repository.fetch. invokeSuspend keeps the resumed value in result, sets
 * the sign bit of suspendFlags, then calls fetch again with a null first argument and itself as
 * the continuation.
 */
package com.alvatia.public_classes;

public final class SuspendHelper extends InterceptableContinuation {
    public Object result;
    public final Repository owner;
    public int suspendFlags;

    public SuspendHelper(Repository repository, InterceptableContinuation interceptableContinuation) {
        super(interceptableContinuation);
        this.owner = repository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.suspendFlags |= Integer.MIN_VALUE;
        return this.owner.fetch(null, this);
    }
}
