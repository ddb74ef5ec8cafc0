package com.alvatia.public_classes

import ai.digitap.faceclient.config.LivenessConfig
import ai.digitap.faceclient.facedetection.FaceDet
import ai.digitap.faceclient.facedetection.FaceDetectionListener
import android.graphics.Bitmap
import android.graphics.Rect

/**
 * The face kit's detector for the liveness camera: holds the kit's FaceDet (made off the UI
 * thread), tells the listener the state of each frame, and keeps the face box a capture is cropped
 * to (null while unknown: the capture keeps the full image).
 */
class FaceDetectionHelper {
    @JvmField var livenessConfig: LivenessConfig? = null
    @JvmField var listener: FaceDetectionListener? = null
    @JvmField @Volatile var faceDet: FaceDet? = null
    @JvmField var faceBounds: Rect? = null

    /** Judges one frame; does nothing until the detector is made. */
    fun detect(frame: Bitmap) {
        val detector = faceDet ?: return
        listener?.setFaceDetectionState(detector.detect(frame), null)
    }
}
