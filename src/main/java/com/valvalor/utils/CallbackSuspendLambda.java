package com.valvalor.utils;

import com.alvatia.public_classes.a11;
import com.alvatia.public_classes.bg3;
import com.alvatia.public_classes.ds1;
import com.alvatia.public_classes.j90;
import com.alvatia.public_classes.n83;

public final class CallbackSuspendLambda extends n83 implements a11 {
    public Object value;

    public final ModuleHandler$LifecycleAwareCallback callback;

    public CallbackSuspendLambda(final ModuleHandler$LifecycleAwareCallback callback, final j90 continuation) {
        super(2, continuation);
        this.callback = callback;
    }

    @Override
    public final j90 create(final Object value, final j90 continuation) {
        // A fresh instance is built that holds the incoming value, so each invocation keeps its
        // own string rather than overwriting this one's field.
        final CallbackSuspendLambda callbackSuspendLambda = new CallbackSuspendLambda(this.callback, continuation);
        callbackSuspendLambda.value = value;
        return callbackSuspendLambda;
    }

    @Override
    public final Object invoke(final Object o, final Object o2) {
        return ((CallbackSuspendLambda) this.create((String) o, (j90) o2)).invokeSuspend(bg3.a);
    }

    @Override
    public final Object invokeSuspend(final Object o) {
        final String s = (String) this.value;
        ds1.K(o);
        final ModuleHandler$LifecycleAwareCallback callback = this.callback;
        // The string goes out only if the callback is present and valid when the body runs;
        // otherwise it is dropped, and bg3.a is still returned.
        if (callback != null && callback.isValid()) {
            callback.deliverValue(s);
        }
        return bg3.a;
    }
}
