package com.alvatia.public_classes

import android.graphics.Bitmap
import androidx.fragment.app.Fragment

/**
 * What the liveness camera's controller reports to LivenessCameraFragment: each analysed frame is
 * kept as the photo a capture would take and handed to the face detector.
 */
class CameraEventHandler(private val screen: LivenessCameraFragment) : PreviewHost {
    override val fragment: Fragment get() = screen

    override fun onFrame(frame: Bitmap) {
        if (screen.capturing) return
        screen.capturedBitmap = frame
        screen.faceDetectionHelper?.detect(frame)
    }
}
