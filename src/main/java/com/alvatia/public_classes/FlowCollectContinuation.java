/*
 * Coroutine continuation for a FlowOperator's emit: invokeSuspend stores the resumed result, sets
 * the top bit of label, and calls emit again with null and itself.
 */
package com.alvatia.public_classes;

public final class FlowCollectContinuation extends InterceptableContinuation {
   public int label;
   public Object pendingValue;
   public ru0 pendingState;
   public Object result;
   public final FlowOperator flow;

   public FlowCollectContinuation(FlowOperator flow, j90 continuation) {
      super(continuation);
      this.flow = flow;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return this.flow.emit((Object)null, this);
   }
}
