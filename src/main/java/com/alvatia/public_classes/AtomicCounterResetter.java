/*
 * Holds a shared long counter that starts at Integer.MAX_VALUE (2147483647) and drops to zero
 * whenever reset is called.
 */
package com.alvatia.public_classes;

import java.util.concurrent.atomic.AtomicLong;

public final class AtomicCounterResetter extends ActionQueue {
    public static final ResetterFactory INSTANCE = new ResetterFactory(0);
    public final AtomicLong counter = new AtomicLong(2147483647L);

    @Override
    public final void reset() {
        this.counter.set(0L);
    }
}
