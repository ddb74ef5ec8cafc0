package com.alvatia.public_classes

import android.widget.Button
import androidx.constraintlayout.widget.ConstraintLayout

/** View binding of activity_digilocker_status as DigilockerStatusActivity fills it: the root and the retry button. */
class ActivityDigilockerStatusBinding(val root: ConstraintLayout, val btnTryAgain: Button)
