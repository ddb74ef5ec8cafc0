package com.valvalor.utils;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

/**
 * The step after the PROCESSING wait: hands the token to the callback (which polls the state again).
 */
public final class CallbackSuspendLambda implements Function2<Object, Object, Object> {
    public Object value;

    public final LifecycleAwareCallback callback;

    public CallbackSuspendLambda(final LifecycleAwareCallback callback, final Continuation<?> continuation) {
        this.callback = callback;
    }

    public final CallbackSuspendLambda create(final Object value, final Continuation<?> continuation) {
        // A fresh instance is built that holds the incoming value, so each invocation keeps its
        // own string rather than overwriting this one's field.
        final CallbackSuspendLambda callbackSuspendLambda = new CallbackSuspendLambda(this.callback, continuation);
        callbackSuspendLambda.value = value;
        return callbackSuspendLambda;
    }

    @Override
    public final Object invoke(final Object o, final Object o2) {
        return ((CallbackSuspendLambda) this.create((String) o, (Continuation<?>) o2)).invokeSuspend(Unit.INSTANCE);
    }

    public final Object invokeSuspend(final Object o) {
        final String s = (String) this.value;
        ResultKt.throwOnFailure(o);
        final LifecycleAwareCallback callback = this.callback;
        // The string goes out only if the callback is present and valid when the body runs;
        // otherwise it is dropped, and Unit.INSTANCE is still returned.
        if (callback != null && callback.isValid()) {
            callback.deliverValue(s);
        }
        return Unit.INSTANCE;
    }
}
