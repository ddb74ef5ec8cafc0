package com.alvatia.public_classes

import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout

/**
 * View binding of activity_ckyc (ActivityCKYC): the views the CKYC screen reads. Verify is the
 * screen's action button (StepDispatcher kind 8 disables and enables it while the state is routed).
 */
class CodecTriple(
    @JvmField val root: ConstraintLayout,
    @JvmField val btnGetCode: Button,
    @JvmField val btnVerify: Button,
    @JvmField val checkboxConfirm: CheckBox,
    @JvmField val etOtp: EditText,
    @JvmField val tvResend: TextView,
    @JvmField val tvTimer: TextView,
    @JvmField val txtConsent: TextView
) {
    val actionButton: Button get() = btnVerify
}
