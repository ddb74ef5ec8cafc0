/*
 * Closes a capture session in two steps, chosen by the mode fixed at construction. Any mode other
 * than 0 logs, checks that sessionCompat is set, and records the controller in the tracker's set
 * under its lock. It then closes the underlying camera capture session and queues a mode-0 task on
 * the controller's executor. That mode-0 task later calls onClosed with the controller itself.
 */
package com.alvatia.public_classes;

import android.hardware.camera2.CameraCaptureSession;

import java.util.LinkedHashSet;

public final class CaptureSessionTask implements Runnable {
    public final int mode;
    public final CaptureSessionController session;

    public CaptureSessionTask(CaptureSessionController session, int n) {
        mode = n;
        this.session = session;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                this.session.onClosed(this.session);
                return;
            default:
        CaptureSessionController controller = this.session;
        controller.debugLog("Session call super.close()");
        CloseableUtils.checkNotNull(controller.sessionCompat, "Need to call openCaptureSession before using this API.");
        LocationTracker tracker = controller.tracker;
        // The set is changed only while tracker.lock is held; the cast requires fusedClient to be
        // a LinkedHashSet.
        synchronized (tracker.lock) {
            ((LinkedHashSet) tracker.fusedClient).add(controller);
        }
        ((CameraCaptureSession) ((ImageCaptureHolder) controller.sessionCompat.wrapped).captureSession).close();
        // onClosed is queued rather than called here, so it runs on the executor after close() has
        // returned.
        controller.executor.execute(new CaptureSessionTask(controller, 0));

        }
    }

}
