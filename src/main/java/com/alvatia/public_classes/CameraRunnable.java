/*
 * Runs one of two camera recovery steps, chosen by the variant passed in. Variant 0 proceeds at
 * most once per binding, guarded by the binding's triggered flag, and hands a variant 1 runnable
 * to the camera controller's executor. Variant 1 reopens the camera only if the controller is
 * still in state 8: it logs, moves the controller to state 7 and schedules a reopen. In any other
 * state it only logs the state name it skipped at.
 */
package com.alvatia.public_classes;

import java.util.concurrent.atomic.AtomicBoolean;

public final class CameraRunnable implements Runnable {
    public final int variant;

    public final ActivityAaWebviewBinding binding;

    public CameraRunnable(ActivityAaWebviewBinding activityAaWebviewBinding, int i) {
        this.variant = i;
        this.binding = activityAaWebviewBinding;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.variant) {
            case 0:
                ActivityAaWebviewBinding activityAaWebviewBinding = this.binding;
                // getAndSet returns the previous value, so only the first run for a given binding
                // gets past this check and later runs return here.
                if (((AtomicBoolean) activityAaWebviewBinding.triggered).getAndSet(true)) {
                    return;
                }
                ((CameraDeviceController) ((ImageCaptureHolder) activityAaWebviewBinding.owner).camera).executor.execute(new CameraRunnable(activityAaWebviewBinding, 1));
                return;
            default:
                ActivityAaWebviewBinding activityAaWebviewBinding2 = this.binding;
                if (((CameraDeviceController) ((ImageCaptureHolder) activityAaWebviewBinding2.owner).camera).state == 8) {
                    ((CameraDeviceController) ((ImageCaptureHolder) activityAaWebviewBinding2.owner).camera).debugLog("Camera onError timeout, reopen it.", null);
                    ((CameraDeviceController) ((ImageCaptureHolder) activityAaWebviewBinding2.owner).camera).setState(7);
                    ((CameraDeviceController) ((ImageCaptureHolder) activityAaWebviewBinding2.owner).camera).stateCallback.scheduleReopen();
                } else {
                    CameraDeviceController controller = (CameraDeviceController) ((ImageCaptureHolder) activityAaWebviewBinding2.owner).camera;
                    controller.debugLog("Camera skip reopen at state: ".concat(StringUtils3.stateName(controller.state)), null);
                }
                return;
        }
    }
}
