package com.alvatia.public_classes

import android.view.View

/**
 * The PAN details screen's clicks: Continue (0) and the Verify Aadhaar link (1) both confirm the
 * fetched PAN, which moves the journey on to the Aadhaar step.
 */
class PanDetailsClickListener(private val fragment: PanDetailsFragment, private val index: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        fragment.confirmPan("CONFIRMED")
    }
}
