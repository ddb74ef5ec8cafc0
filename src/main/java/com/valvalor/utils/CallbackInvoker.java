package com.valvalor.utils;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * This holds a deferred call that hands the stored argument to the callback; with a null callback,
 * invoke delivers nothing and still returns Unit.INSTANCE.
 */
public final class CallbackInvoker implements Function0<Unit> {

    public final int mode;
    public final LifecycleAwareCallback callback;
    public final String argument;

    public CallbackInvoker(final LifecycleAwareCallback callback, final String argument, final int mode) {
        this.mode = mode;
        this.callback = callback;
        this.argument = argument;
    }

    @Override
    public final Unit invoke() {
        if (mode == 0) {
            if (callback != null) {
                callback.deliver(argument);
            }
            return Unit.INSTANCE;
        }
        if (callback != null) {
            callback.deliver(argument);
        }
        return Unit.INSTANCE;
    }
}
