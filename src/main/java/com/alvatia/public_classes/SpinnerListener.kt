package com.alvatia.public_classes

import android.view.View
import android.widget.AdapterView

/**
 * The income spinner's selection listener: the form reads the selection when it is submitted, so
 * a change of choice needs no action.
 */
class SpinnerListener : AdapterView.OnItemSelectedListener {
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {}

    override fun onNothingSelected(parent: AdapterView<*>?) {}
}
