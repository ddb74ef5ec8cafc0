package com.alvatia.public_classes

import androidx.activity.ComponentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

/**
 * Lifecycle observers chosen by [selector].
 *
 * selector=0: cancels pending input events of the activity's window on ON_STOP
 * selector=1: delegates to ComponentActivity.c(activity, owner, event)
 * otherwise: sets restoreAllowed of a [SavedStateController] on ON_START/ON_STOP
 */
class LifecycleStateObserver(
    private val selector: Int,
    private val target: Any
) : LifecycleEventObserver {

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (selector) {
            0 -> {
                val activity = target as ComponentActivity
                if (event == Lifecycle.Event.ON_STOP) {
                    // peekDecorView does not create the decor view, so nothing is cancelled when
                    // no view exists yet.
                    activity.window?.peekDecorView()?.cancelPendingInputEvents()
                }
            }
            1 -> {
                val activity = target as ComponentActivity
                ComponentActivity.c(activity, source, event)
            }
            else -> {
                val controller = target as SavedStateController
                // Other events leave restoreAllowed unchanged, so it is true only between ON_START
                // and ON_STOP.
                if (event == Lifecycle.Event.ON_START) {
                    controller.restoreAllowed = true
                } else if (event == Lifecycle.Event.ON_STOP) {
                    controller.restoreAllowed = false
                }
            }
        }
    }
}
