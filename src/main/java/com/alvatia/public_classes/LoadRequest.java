/*
 * Contract for a load that can be started, paused and cleared, with state queries and a comparison
 * against another request.
 */
package com.alvatia.public_classes;

public interface LoadRequest {
    void start();

    void clear();

    void pause();

    boolean isRunning();

    boolean isStarted();

    boolean isFinished();

    boolean isComplete();

    boolean isSameAs(LoadRequest request);
}
