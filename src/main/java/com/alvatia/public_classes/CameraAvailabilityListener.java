/*
 * Forwards camera2 availability and access-priority callbacks to the given executor as queued
 * tasks. Each callback checks the closed flag under lock before queuing. A listener whose closed
 * flag is true queues nothing, and code that sets the flag while holding the same lock cannot
 * overlap a callback that is mid-queue.
 */
package com.alvatia.public_classes;

import android.hardware.camera2.CameraManager;

public final class CameraAvailabilityListener extends CameraManager.AvailabilityCallback {
    /**
     * Shared by the three callbacks so that the closed check and the execute call form one step
     * relative to any other holder of this lock.
     */
    public final Object lock = new Object();
    public final CameraExecutor executor;
    public final CameraAvailabilityHandler callback;
    public boolean closed = false;

    public CameraAvailabilityListener(CameraExecutor executor, CameraAvailabilityHandler callback) {
        this.executor = executor;
        this.callback = callback;
    }

    @Override
    public final void onCameraAccessPrioritiesChanged() {
        synchronized (lock) {
            if (closed) return;

            // A priority change carries no camera id, so the task gets only this listener.
            executor.execute(new IndexedTask(8, this));
        }
    }

    @Override
    public final void onCameraAvailable(String cameraId) {
        synchronized (lock) {
            if (closed) return;

            executor.execute(new CameraEventTask(this, cameraId, 0 /* case for available */));
        }
    }

    @Override
    public final void onCameraUnavailable(String cameraId) {
        synchronized (lock) {
            if (closed) return;

            executor.execute(new CameraEventTask(this, cameraId, 1 /* case for unavailable */));
        }
    }
}
