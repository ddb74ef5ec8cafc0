/*
 * Declares the contract of a cancellable unit of work that can have children: starting, joining,
 * cancelling, querying its state and registering completion handlers.
 */
package com.alvatia.public_classes;

import java.util.concurrent.CancellationException;

public interface JobHandle extends ContextElement {

    ChildLink attachChild(Completer child);

    void cancel(CancellationException cause);

    CancellationException getCancellationException();

    JobSequence getChildren();

    Disposable invokeOnCompletion(boolean onCancelling, boolean invokeImmediately, CompletionNode handler);

    Disposable invokeOnCompletion(CompletionCallback handler);

    boolean isActive();

    boolean isCancelled();

    Object join(SuspendLambdaBase2 suspendLambdaBase2);

    boolean start();
}
