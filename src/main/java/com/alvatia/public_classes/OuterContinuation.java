/*
 * Resumption state for the suspending ScrollController.fetchSelectionPages. When resumed, it
 * stores the incoming result and sets the top bit of labelBits. It then calls fetchSelectionPages
 * again with itself as the continuation and null for both arguments.
 */
package com.alvatia.public_classes;

public final class OuterContinuation extends InterceptableContinuation {
    public final ScrollController outer;
    public Object result;
    public int labelBits;

    public Object firstArg;
    public Object secondArg;

    public OuterContinuation(ScrollController outerClass,
                                    InterceptableContinuation completion) {
        super(completion);
        this.outer = outerClass;
    }

    @Override
    public final Object invokeSuspend(Object data) {
        this.result = data;
        this.labelBits |= 0x80000000;
        return ScrollController.fetchSelectionPages(outer, null, null, this);
    }
}
