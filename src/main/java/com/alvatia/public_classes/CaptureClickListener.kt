package com.alvatia.public_classes

import android.view.View

/** The liveness camera's capture button (kind 5): takes the photo. */
class CaptureClickListener(val kind: Int, val fragment: LivenessCameraFragment) : View.OnClickListener {
    override fun onClick(view: View?) {
        fragment.capturePhoto()
    }
}
