package com.valvalor.utils;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * This holds a deferred report of two strings, sent only to a callback that exists and is valid at
 * invoke time.
 */
public final class ValidatedCallbackInvoker implements Function0<Unit> {
    public final LifecycleAwareCallback callback;
    public final String first;
    public final String second;

    public ValidatedCallbackInvoker(final LifecycleAwareCallback callback, final String first, final String second) {
        this.callback = callback;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Unit invoke() {
        final LifecycleAwareCallback callback = this.callback;
        // The callback is checked for validity when invoke runs, not at construction; if it is
        // invalid, nothing is reported, and Unit.INSTANCE is returned either way.
        if (callback != null && callback.isValid()) {
            final String first = this.first;
            final String second = this.second;
            callback.report(first, second);
        }
        return Unit.INSTANCE;
    }
}
