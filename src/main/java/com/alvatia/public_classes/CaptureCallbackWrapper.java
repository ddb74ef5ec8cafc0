/*
 * Wraps a camera capture callback so it can be passed wherever a TransferCallback is expected.
 */
package com.alvatia.public_classes;

import android.hardware.camera2.CameraCaptureSession;

/**
 * Holds a non-null {@link CameraCaptureSession.CaptureCallback} as a {@link TransferCallback}.
 */
public final class CaptureCallbackWrapper extends TransferCallback {
    public final CameraCaptureSession.CaptureCallback captureCallback;

    public CaptureCallbackWrapper(CameraCaptureSession.CaptureCallback captureCallback){
        // Failing here at construction means captureCallback is never null on any instance.
        if (captureCallback == null){
            throw new NullPointerException("captureCallback is null");
        }
        this.captureCallback = captureCallback;
    }
}
