/*
 * Handles gestures according to type. With type 0, a confirmed single tap posts SingleTapEvent
 * through the PdfViewerFragment's helperLazy. With type 1, a double tap is consumed.
 */
package com.alvatia.public_classes

import android.view.GestureDetector
import android.view.MotionEvent

class TapGestureListener(
    val type: Int,
    val listener: Any) : GestureDetector.SimpleOnGestureListener() {
    override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
        return if (this.type != 0) {
            super.onSingleTapConfirmed(e)
        } else {
            (this.listener as PdfViewerFragment).helperLazy.post(SingleTapEvent)
            false
        }
    }

    override fun onDoubleTap(e: MotionEvent): Boolean {
        return if (this.type == 1) {
            e.x
            e.y
            true
        } else {
            super.onDoubleTap(e)
        }
    }
}
