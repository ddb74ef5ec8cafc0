/*
 * Continuation for a suspended ScoreRequester.getScore call, holding its object locals, one long
 * and a boxed Integer across suspension points; resuming records the result and calls getScore
 * again with this frame.
 */
package com.alvatia.public_classes;

public final class StepContinuation extends ContinuationImpl {
   public Object L$0;
   public Object L$1;
   public Object L$2;
   public Object L$3;
   public Object L$4;
   public Object L$5;
   public Integer L$6;
   public long J$0;
   public Object result;
   public int label;
   public final ScoreRequester this$0;

   public StepContinuation(ScoreRequester $receiver, ContinuationImpl $completion) {
      super($completion);
      this.this$0 = $receiver;
   }

   @Override
   public final Object invokeSuspend(Object $result) {
      this.result = $result;
      // The top bit of label flags a resume, so getScore can continue from the saved state instead
      // of starting over.
      this.label |= 1 << 31;
      return this.this$0.getScore(null, null, false, false, this);
   }
}
