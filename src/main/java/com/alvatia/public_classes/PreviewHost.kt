package com.alvatia.public_classes

import android.graphics.Bitmap
import androidx.fragment.app.Fragment

/**
 * The screen a face-kit camera works for: it reports failures through the screen's activity and
 * hands it every analysed preview frame.
 */
interface PreviewHost {
    val fragment: Fragment

    fun onFrame(frame: Bitmap)
}
