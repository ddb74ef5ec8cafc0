package com.alvatia.public_classes

import android.widget.Button
import androidx.constraintlayout.widget.ConstraintLayout

/** View binding of activity_technical_glitch (ActivityTechnicalIssue binds it by hand). */
class TechnicalGlitchBinding(val root: ConstraintLayout, val btnTryAgain: Button)
