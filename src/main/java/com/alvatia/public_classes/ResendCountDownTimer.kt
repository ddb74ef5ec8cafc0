package com.alvatia.public_classes

import android.os.CountDownTimer

import com.valvalor.R
import com.valvalor.ui.ActivityCKYC

/**
 * Kind 1: the CKYC screen's resend countdown (30 seconds, shown in tvTimer; at the end Resend is
 * enabled again). Kind 0: the liveness camera's auto-capture countdown (shows the seconds left and
 * takes the photo at zero; stopped when the face is lost).
 */
class ResendCountDownTimer private constructor(private val kind: Int, private val target: Any, total: Long) :
    CountDownTimer(total, 1000L) {
    private var running = false

    constructor(kind: Int, activity: ActivityCKYC) : this(kind, activity, 30000L)

    constructor(fragment: LivenessCameraFragment) : this(0, fragment, 3000L)

    fun startOnce() {
        if (!running) {
            running = true
            start()
        }
    }

    fun stop() {
        running = false
        cancel()
        (target as LivenessCameraFragment).autoCaptureTimer?.text = ""
    }

    override fun onTick(millisUntilFinished: Long) {
        if (kind == 1) {
            val activity = target as ActivityCKYC
            activity.binding.tvTimer.text = activity.getString(R.string.ckyc_resend_in, millisUntilFinished / 1000)
        } else {
            (target as LivenessCameraFragment).autoCaptureTimer?.text = ((millisUntilFinished + 999) / 1000).toString()
        }
    }

    override fun onFinish() {
        if (kind == 1) {
            val activity = target as ActivityCKYC
            activity.binding.tvTimer.text = ""
            activity.binding.tvResend.isEnabled = true
        } else {
            running = false
            (target as LivenessCameraFragment).autoCaptureTimer?.text = ""
            (target as LivenessCameraFragment).capturePhoto()
        }
    }
}
