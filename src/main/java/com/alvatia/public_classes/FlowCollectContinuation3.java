/*
 * Resumes a suspended collect on a TransformingFlow. It stores the resumed value in result, sets
 * the sign bit of suspendState to mark a resumption, and re-enters collect with itself so that
 * collect can restore its saved fields.
 */
package com.alvatia.public_classes;

public final class FlowCollectContinuation3 extends Continuation2 {
    public final TransformingFlow flow;
    public Object result;
    public Object savedCollector;
    public FlowCollectState savedState;
    public int suspendState;

    public FlowCollectContinuation3(TransformingFlow transformingFlow, Continuation continuation) {
        super(continuation);
        this.flow = transformingFlow;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.suspendState |= Integer.MIN_VALUE;
        return this.flow.collect(null, this);
    }
}
