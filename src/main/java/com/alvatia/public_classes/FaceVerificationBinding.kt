package com.alvatia.public_classes

import android.view.View
import android.widget.Button
import android.widget.CheckBox

/**
 * View binding of fragment_face_verification as FaceVerificationFragment fills it: the consent
 * check box and the button that starts the selfie capture.
 */
class FaceVerificationBinding(val root: View, val checkBox: CheckBox, val button: Button)
