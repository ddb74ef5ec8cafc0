package com.valvalor.utils;

import com.alvatia.public_classes.bg3;
import com.alvatia.public_classes.m01;

/**
 * This holds a deferred report of two strings, sent only to a callback that exists and is valid at
 * invoke time.
 */
public final class ValidatedCallbackInvoker implements m01 {
    public final ModuleHandler$LifecycleAwareCallback callback;
    public final String first;
    public final String second;

    public ValidatedCallbackInvoker(final ModuleHandler$LifecycleAwareCallback callback, final String first, final String second) {
        this.callback = callback;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object invoke() {
        final ModuleHandler$LifecycleAwareCallback callback = this.callback;
        // The callback is checked for validity when invoke runs, not at construction; if it is
        // invalid, nothing is reported, and bg3.a is returned either way.
        if (callback != null && callback.isValid()) {
            final String first = this.first;
            final String second = this.second;
            callback.report(first, second);
        }
        return bg3.a;
    }
}
