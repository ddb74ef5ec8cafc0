package com.alvatia.public_classes

import androidx.lifecycle.Observer

/** A LiveData observer handing each value to a screen's callback; kind names the screen. */
class ObserverAdapter(@Suppress("unused") val kind: Int, private val callback: (Any?) -> Any?) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        callback(value)
    }
}
