package com.alvatia.public_classes

import android.view.View

/** A payment-option row's card (kind 0) or radio (kind 1) click: both run the row's selection action. */
class SelectionClickListener(private val action: ValueSupplier, @Suppress("unused") val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        action()
    }
}
