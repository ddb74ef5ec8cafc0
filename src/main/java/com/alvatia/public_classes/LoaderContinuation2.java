/*
 * Continuation state for a suspended FileStore.useResource call: its fields keep locals across
 * suspension, and resuming stores the result and re-enters that method.
 */
package com.alvatia.public_classes;

public final class LoaderContinuation2 extends ContinuationImpl {
   public Object L$0;
   public Object L$1;
   public AutoCloseable L$2;
   public Object result;
   public int label;
   public final FileStore this$0;

   public LoaderContinuation2(FileStore $receiver, ContinuationImpl $completion) {
      super($completion);
      this.this$0 = $receiver;
   }

   @Override
   public final Object invokeSuspend(Object $result) {
      this.result = $result;
      // Setting the sign bit of label marks this frame as being resumed, for useResource to
      // detect.
      this.label |= 1 << 31;
      return this.this$0.useResource(null, this);
   }
}
