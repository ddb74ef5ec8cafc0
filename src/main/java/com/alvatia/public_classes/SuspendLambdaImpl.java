/*
 * Boolean predicate run as a Kotlin coroutine lambda. create makes a fresh instance that stores
 * the argument, and invoke calls create and then runs invokeSuspend once on the new instance.
 * invokeSuspend tests the stored value's type and returns a boxed Boolean without suspending. The
 * kind field picks the DataStore test or the PDF test throughout.
 */
package com.alvatia.public_classes;

import androidx.datastore.core.Final;
import androidx.datastore.core.State;
import androidx.pdf.viewer.fragment.model.PdfFragmentUiState;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

/**
 * kind selects the behaviour: 0 handles DataStore State arguments, and any other value handles
 * PdfFragmentUiState.
 */
public final class SuspendLambdaImpl extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object value;
    public final int kind;

    public SuspendLambdaImpl(int arity, Continuation completion, int kind) {
        super(arity, completion);
        this.kind = kind;
    }

    @Override
    public final Continuation create(Object argument, Continuation completion) {
        switch (kind) {
            case 0 : {
                // The copy always gets arity 2, whatever this instance's arity is. The argument
                // goes into value, which invokeSuspend reads.
                SuspendLambdaImpl lambda = new SuspendLambdaImpl(2, completion, 0);
                lambda.value = argument;
                return lambda;
            }
            default : {
                // Any non-zero kind becomes 1 here, so for example kind 5 yields a copy with kind
                // 1 that still takes the default paths.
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
                // A wrong argument type fails with ClassCastException before any check runs. Unit
                // is passed as the success result, so throwOnFailure lets it through.
                return ((SuspendLambdaImpl) this.create((State) argument, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
            default :
                return ((SuspendLambdaImpl) this.create((PdfFragmentUiState) argument, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
        }
    }

    @Override
    public final Object invokeSuspend(Object result) {

        switch (kind) {
            case 0 : {
                CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
                // Rethrows when the resumption result is a failure; otherwise the type test runs.
                ResultKt.throwOnFailure(result);
                // Kind 0 returns true for any value that is not a Final, including null.
                return !(this.value instanceof Final);
            }
            default : {
                CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(result);
                // Other kinds return true only for a DocumentLoaded; null gives false.
                return this.value instanceof PdfFragmentUiState.DocumentLoaded;
            }
        }
    }
}
