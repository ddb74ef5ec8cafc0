package com.alvatia.public_classes

import androidx.lifecycle.Observer

/**
 * A LiveData observer that hands each value to a screen's handler. The index names the screen
 * the adapter was made for.
 */
class ObserverAdapter(
    @JvmField val index: Int,
    @JvmField val handler: (Any?) -> Any?
) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        handler(value)
    }
}
