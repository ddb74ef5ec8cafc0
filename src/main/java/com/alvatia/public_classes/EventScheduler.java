/*
 * Contract for running a task after a delay in an execution context, and for cancelling a
 * callback.
 */
package com.alvatia.public_classes;

public interface EventScheduler {
    ScheduledHandle schedule(long delay, ScheduledTask task, ExecutionContext context);

    void cancel(long delay, TimerCallback callback);
}
