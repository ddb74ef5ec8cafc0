/*
 * Singly linked node pairing a runnable with the executor it should run on; next is mutable so
 * nodes can be chained, and EMPTY has null for both.
 */
package com.alvatia.public_classes;

import java.util.concurrent.Executor;

public final class ExecutionNode {
    public static final ExecutionNode EMPTY = new ExecutionNode(null, null);
    public final Runnable runnable;
    public final Executor executor;
    public ExecutionNode next;

    public ExecutionNode(Runnable runnable, Executor executor) {
        this.runnable = runnable;
        this.executor = executor;
    }
}
