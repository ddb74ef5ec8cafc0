/*
 * Continuation that hands its callable and the finished task to one of four worker helpers, chosen
 * by kind.
 */
package com.alvatia.public_classes;

import com.google.firebase.crashlytics.internal.concurrency.CrashlyticsWorker;

import java.util.concurrent.Callable;

public final class WorkerTask implements TaskContinuation {
    public final int kind;
    public final Callable callable;

    public WorkerTask(Callable callable, int kind) {
        this.kind = kind;
        this.callable = callable;
    }

    @Override
    public final Object then(SessionTask sessionTask) {
        switch (this.kind) {
            case 0:
                return CrashlyticsWorker.b(this.callable, sessionTask);
            case 1:
                return CrashlyticsWorker.g(this.callable, sessionTask);
            case 2:
                return CrashlyticsWorker.a(this.callable, sessionTask);
            // Kinds 0 to 2 map to helpers b, g and a; every other value, including negatives,
            // falls through to f.
            default:
                return CrashlyticsWorker.f(this.callable, sessionTask);
        }
    }
}
