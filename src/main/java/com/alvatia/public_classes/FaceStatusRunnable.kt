package com.alvatia.public_classes

import android.content.Context

/**
 * Shows what the detector made of the last frame on the liveness camera (kind 0): the text, and
 * the capture button enabled only while one face is live; with auto capture the countdown runs
 * while the face stays live.
 */
class FaceStatusRunnable(
    val kind: Int,
    val fragment: LivenessCameraFragment,
    val text: String,
    val context: Context?,
    val live: Boolean
) : Runnable {
    override fun run() {
        if (!fragment.isAdded || fragment.capturing) return
        fragment.captureDesc.text = text
        fragment.captureButton.isEnabled = live
        val timer = fragment.countDownTimer ?: return
        if (live) timer.startOnce() else timer.stop()
    }
}
