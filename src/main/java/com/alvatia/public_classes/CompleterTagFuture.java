/*
 * Describes a pending future by the tag of its completer, which is read through a reference that
 * is empty once the completer has been collected.
 */
package com.alvatia.public_classes;

public final class CompleterTagFuture extends ResolvableFutureBase {
    public final CompleterFuture completer;

    public CompleterTagFuture(CompleterFuture completer) {
        this.completer = completer;
    }

    @Override
    public final String pendingToString() {
        CompleterHandle completerHandle = (CompleterHandle) this.completer.completerReference.get();
        if (completerHandle == null) {
            return "Completer object has been garbage collected, future will fail soon";
        }
        return "tag=[" + completerHandle.tag + "]";
    }
}
