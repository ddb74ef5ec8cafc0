package com.valvalor.utils;

import com.alvatia.public_classes.bg3;
import com.alvatia.public_classes.m01;

/**
 * This holds a deferred call that hands the stored argument to the callback; with a null callback,
 * invoke delivers nothing and still returns bg3.a.
 */
public final class CallbackInvoker implements m01 {

    public final int mode;
    public final ModuleHandler$LifecycleAwareCallback callback;
    public final String argument;

    public CallbackInvoker(final ModuleHandler$LifecycleAwareCallback callback, final String argument, final int mode) {
        this.mode = mode;
        this.callback = callback;
        this.argument = argument;
    }

    @Override
    public final Object invoke() {
        if (mode == 0) {
            if (callback != null) {
                callback.deliver(argument);
            }
            return bg3.a;
        }
        if (callback != null) {
            callback.deliver(argument);
        }
        return bg3.a;
    }
}
