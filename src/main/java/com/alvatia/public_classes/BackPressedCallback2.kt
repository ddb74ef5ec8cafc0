package com.alvatia.public_classes

import androidx.activity.BackEventCompat
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Receives back navigation events.
 *
 * @param enabled whether the callback starts out enabled.
 */
abstract class BackPressedCallback2(enabled: Boolean) {
    var enabledCallback: (() -> Unit)? = null

    /**
     * Whether the callback should be receiving callbacks.
     */
    var isEnabled = enabled

    /**
     * Copy-on-write, so entries can be added or removed while another thread iterates a snapshot.
     */
    internal val cancellables = CopyOnWriteArrayList<Cancellable>()

    /**
     * Called when the back action is cancelled.
     */
    open fun handleOnBackCancelled() {}

    /**
     * Called when back is pressed.
     */
    abstract fun handleOnBackPressed()

    /**
     * Callback for when the back gesture has started.
     */
    open fun handleOnBackStarted(backEvent: BackEventCompat) {}

    /**
     * Callback for when there is progress on the current back gesture.
     */
    open fun handleOnBackProgressed(backEvent: BackEventCompat) {}
}
