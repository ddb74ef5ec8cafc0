package com.alvatia.public_classes

import android.os.CountDownTimer

/**
 * The liveness camera's auto-capture countdown: shows the seconds left and takes the photo at
 * zero; stopped when the face is lost.
 */
class ResendCountDownTimer(private val fragment: LivenessCameraFragment) : CountDownTimer(3000L, 1000L) {
    private var running = false

    fun startOnce() {
        if (!running) {
            running = true
            start()
        }
    }

    fun stop() {
        running = false
        cancel()
        fragment.autoCaptureTimer?.text = ""
    }

    override fun onTick(millisUntilFinished: Long) {
        fragment.autoCaptureTimer?.text = ((millisUntilFinished + 999) / 1000).toString()
    }

    override fun onFinish() {
        running = false
        fragment.autoCaptureTimer?.text = ""
        fragment.capturePhoto()
    }
}
