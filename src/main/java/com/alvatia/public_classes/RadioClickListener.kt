package com.alvatia.public_classes

import android.view.View
import android.view.ViewGroup

/**
 * A choice row's click on ActivityVerifyBank: the clicked row becomes the selected one and the
 * other rows of its parent are cleared.
 */
class RadioClickListener(@Suppress("unused") val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        val parent = v.parent as? ViewGroup
        if (parent != null) {
            for (i in 0 until parent.childCount) parent.getChildAt(i).isSelected = false
        }
        v.isSelected = true
    }
}
