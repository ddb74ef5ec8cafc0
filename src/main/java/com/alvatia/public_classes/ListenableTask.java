/*
 * Runs one piece of work for a CombinedResultFuture and reports its outcome back to that owner.
 * kind 1 wraps a plain Callable whose return value completes the owner. kind 0 wraps an
 * AsyncTaskCallable whose returned ListenableFuture the owner adopts through completeWith. compute
 * produces the result, onSuccess and onFailure route it to the owner, and isFinished reports the
 * owner's done state.
 */
package com.alvatia.public_classes;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;

public final class ListenableTask extends InterruptibleWork {
    public final int kind;
    public final CombinedResultFuture owner;
    public final Object task;

    public ListenableTask(CombinedResultFuture owner, Callable task) {
        this.kind = 1;
        this.owner = owner;
        // Dereferences the Callable so that a null task throws NullPointerException at
        // construction.
        task.getClass();
        this.task = task;
    }

    public ListenableTask(CombinedResultFuture owner, AsyncTaskCallable task) {
        this.kind = 0;
        this.owner = owner;
        this.task = task;

    }

    @Override
    public final String describe() {

        // Both kinds describe the work with the task's own toString.
        switch (this.kind) {
            case 0:
                return this.task.toString();
            default:
                return this.task.toString();
        }
    }

    @Override
    public final void onFailure(Throwable throwable) {

        switch (this.kind) {
            case 0:
                this.owner.failWith(throwable);
                break;
            default:
                this.owner.failWith(throwable);
                break;
        }
    }

    @Override
    public final void onSuccess(Object value) {

        switch (this.kind) {

            case 0:
                // In kind 0 the success value is the future returned by compute, so this cast
                // holds.
                ListenableFuture future = (ListenableFuture) value;
                this.owner.completeWith(future);
                break;
            default:
                // kind 1 completes the owner with the Callable's plain return value.
                this.owner.complete(value);
                break;

        }
    }

    @Override
    public final Object compute() throws ExecutionException {

        try {
            switch (this.kind) {
                case 0:
                    AsyncTaskCallable asyncCallable = (AsyncTaskCallable) this.task;
                    ListenableFuture future = asyncCallable.call();
                    // A null future from the async task is rejected with this message, which names
                    // the task.
                    HashUtils.checkFutureNotNull(future, "AsyncCallable.call returned null instead of a Future. Did you mean to return immediateFuture(null)? %s", asyncCallable);
                    return future;
                default:
                    return ((Callable)this.task).call();
            }
        } catch (Throwable thrown) {
            // Any Throwable, checked or not, leaves compute as it is and is never wrapped.
            throw sneakyThrow(thrown);
        }

    }

    @Override
    public final boolean isFinished() {


        switch (this.kind) {
            case 0:
                // Reports finished once the owner is done, whatever the kind.
                return this.owner.isDone();
            default:
                return this.owner.isDone();
        }
    }

    // Rethrows checked exceptions from call() without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original Throwable is thrown unchanged; the
        // RuntimeException return type only lets callers write it as a throw expression.
        throw (T) thrown;
    }

}
