/*
 * Continuation object for ApiClient.sendBehavioural, with public fields holding values kept
 * between resumptions. invokeSuspend stores the resumed value in result and sets the sign bit of
 * suspendFlags. It then calls sendBehavioural again with null and zero arguments, passing itself
 * as the continuation.
 */
package com.alvatia.public_classes;

public final class RetryContinuation extends InterceptableContinuation {
    public int attempt;
    public IdentityManager clock;
    public ApiClient executor;
    public AppContext session;
    public String sessionId;
    public EventPayload payload;
    public Object result;
    public final ApiClient owner;
    public int suspendFlags;

    public RetryContinuation(ApiClient apiClient, InterceptableContinuation interceptableContinuation) {
        super(interceptableContinuation);
        this.owner = apiClient;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.suspendFlags |= Integer.MIN_VALUE;
        return this.owner.sendBehavioural(null, null, null, 0, null, this);
    }
}
