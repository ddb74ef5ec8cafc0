package com.alvatia.public_classes

import android.view.View
import android.widget.Button
import android.widget.EditText

/**
 * The login OTP screen's views, as a view binding holds them: the root, the four code fields, the
 * verify button (read as submitButton, verifyButton and confirmBtn), the resend link and back.
 */
class OtpBinding(
    @JvmField val root: View,
    @JvmField val otp1: EditText,
    @JvmField val otp2: EditText,
    @JvmField val otp3: EditText,
    @JvmField val otp4: EditText,
    @JvmField val verifyButton: Button,
    @JvmField val resendText: View,
    @JvmField val backButton: View
) {
    val submitButton: Button get() = verifyButton
    val confirmBtn: Button get() = verifyButton
}
