/*
 * Forwards each emitted value to a wrapped collector under a fixed execution context.
 */
package com.alvatia.public_classes;

public final class FlowCollectorAdapter implements ValueCollector {
    public final CoroutineBody collector;
    public final Object state;
    public final ExecutionContext flow;

    public FlowCollectorAdapter(ValueCollector collector, ExecutionContext flow) {
        this.flow = flow;
        // The context state is created once here and reused for every emit.
        this.state = ContextStates.createState(flow);
        this.collector = new CoroutineBody(collector, null, 26);
    }

    @Override
    public final Object emit(Object value, SuspendContinuation continuation) {
        Object result = ResultUtils.emitTo(this.flow, value, this.state, this.collector, continuation);
        // A suspension marker is passed up so the caller suspends; any other result is replaced by
        // UnitValue.
        return result == SuspendMarker.COROUTINE_SUSPENDED ? result : UnitValue.instance;
    }
}
