/*
 * Session state callback that overrides each of the seven CameraCaptureSession.StateCallback hooks
 * with an empty body. Passing it makes every session event, including a configure failure, go
 * unhandled. A caller that must react to session events needs a different callback.
 */
package com.alvatia.public_classes;

import android.hardware.camera2.CameraCaptureSession;
import android.view.Surface;

public final class NoOpSessionCallback extends CameraCaptureSession.StateCallback {
    @Override
    public final void onActive(CameraCaptureSession cameraCaptureSession) {}

    @Override
    public final void onCaptureQueueEmpty(CameraCaptureSession cameraCaptureSession) {}

    @Override
    public final void onClosed(CameraCaptureSession cameraCaptureSession) {}

    @Override
    public final void onConfigureFailed(CameraCaptureSession cameraCaptureSession) {}

    @Override
    public final void onConfigured(CameraCaptureSession cameraCaptureSession) {}

    @Override
    public final void onReady(CameraCaptureSession cameraCaptureSession) {}

    @Override
    public final void onSurfacePrepared(CameraCaptureSession cameraCaptureSession, Surface surface) {}
}
