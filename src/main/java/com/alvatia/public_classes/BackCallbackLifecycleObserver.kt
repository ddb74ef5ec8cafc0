/*
 * Reacts to lifecycle events in one of two modes chosen by type. With type 0, ON_CREATE gives the
 * OnBackPressedDispatcher in primary the activity's OnBackInvokedDispatcher. With any other type,
 * ON_DESTROY removes the RegisteredObserver in secondary from the ObserverRegistry in primary.
 */
package com.alvatia.public_classes

import android.window.OnBackInvokedDispatcher
import androidx.activity.ComponentActivity
import androidx.activity.OnBackPressedDispatcher
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

public class BackCallbackLifecycleObserver(
    public val type: Int,
    public val primary: Any,
    public val secondary: Any
) : LifecycleEventObserver {

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (type) {
            0 -> {
                // Both casts run on every event, so a mismatched type and argument pair throws
                // ClassCastException at the first event rather than at construction.
                val dispatcher = primary as OnBackPressedDispatcher
                val activity = secondary as ComponentActivity
                if (event == Lifecycle.Event.ON_CREATE) {
                    val invoker: OnBackInvokedDispatcher = BackInvokedDispatcherProvider.getDispatcher(activity)
                    dispatcher.setOnBackInvokedDispatcher(invoker)
                }
            }
            else -> {
                val registry = primary as ObserverRegistry
                val observer = secondary as RegisteredObserver
                if (event == Lifecycle.Event.ON_DESTROY) {
                    registry.unregister(observer)
                }
            }
        }
    }
}
