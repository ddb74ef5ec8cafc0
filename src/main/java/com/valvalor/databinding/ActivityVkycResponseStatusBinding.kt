package com.valvalor.databinding

import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout

/** View binding of activity_vkyc_response_status (VideokycStatusActivity). */
class ActivityVkycResponseStatusBinding(
    @JvmField val root: ConstraintLayout,
    @JvmField val btnTryAgain: Button,
    @JvmField val imageVkyc: ImageView,
    @JvmField val textTitle: TextView,
    @JvmField val txtStatus: TextView
)
