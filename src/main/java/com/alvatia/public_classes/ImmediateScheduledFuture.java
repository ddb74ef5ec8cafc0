/*
 * A ScheduledFuture that is always due: it reports zero delay and sorts ahead of every other
 * Delayed, leaving result handling to ResultFuture.
 */
package com.alvatia.public_classes;

import java.util.concurrent.Delayed;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public final class ImmediateScheduledFuture extends ResultFuture implements ScheduledFuture {
    // Always orders before any other delayed task.
    @Override
    public final int compareTo(Object o) {
        Delayed delayed = (Delayed) o;
        return -1;
    }

    @Override
    public final long getDelay(TimeUnit timeUnit) {
        // Zero in any unit, so it always counts as already expired.
        return 0L;
    }

    public ImmediateScheduledFuture(int i, Object obj) {
        super(i, obj);
    }
}
