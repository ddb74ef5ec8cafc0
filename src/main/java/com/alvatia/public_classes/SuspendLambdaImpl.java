package com.alvatia.public_classes;

/**
 * kind selects the behaviour: 0 handles LoadResult arguments, and any other value handles
 * DocumentBase.
 */
public final class SuspendLambdaImpl extends n83 implements a11 {
    public Object value;
    public final int kind;

    public SuspendLambdaImpl(int arity, j90 completion, int kind) {
        this.kind = kind;
        super(arity, completion);
    }

    @Override
    public final j90 create(Object argument, j90 completion) {
        switch (kind) {
            case 0 : {
                SuspendLambdaImpl lambda = new SuspendLambdaImpl(2, completion, 0);
                lambda.value = argument;
                return lambda;
            }
            // Any kind other than 0 produces a kind 1 copy.
            default : {
                SuspendLambdaImpl lambda = new SuspendLambdaImpl(2, completion, 1);
                lambda.value = argument;
                return lambda;
            }
        }
    }

    @Override
    public final Object invoke(Object argument, Object completion) {
        switch (kind) {
            case 0 :
                // Each call builds a fresh instance bound to the argument, then runs it at once.
                return ((SuspendLambdaImpl) this.create((LoadResult) argument, (j90) completion)).invokeSuspend(bg3.a);
            default :
                return ((SuspendLambdaImpl) this.create((DocumentBase) argument, (j90) completion)).invokeSuspend(bg3.a);
        }
    }

    @Override
    public final Object invokeSuspend(Object result) {

        switch (kind) {
            case 0 : {
                ka0 suspended = ka0.COROUTINE_SUSPENDED;
                ds1.K(result);
                // Kind 0 returns true for any value that is not a FailedResult, including null.
                return !(this.value instanceof FailedResult);
            }
            default : {
                ka0 suspended = ka0.COROUTINE_SUSPENDED;
                ds1.K(result);
                // Other kinds return true only for a DocumentHolder; null gives false.
                return this.value instanceof DocumentHolder;
            }
        }
    }
}
