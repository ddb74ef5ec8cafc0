/*
 * Receives resume, pause, start and stop notifications, each naming the LifecycleSource that
 * raised it.
 */
package com.alvatia.public_classes;

public interface LifecycleListener {
    void onResume(LifecycleSource source);

    void onPause(LifecycleSource source);

    void onStart(LifecycleSource source);

    void onStop(LifecycleSource source);
}
