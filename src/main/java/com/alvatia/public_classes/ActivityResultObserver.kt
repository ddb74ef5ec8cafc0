/*
 * Keeps a result callback registered in a shared registry under key while its lifecycle is
 * started, and hands it any result that arrived while it was not registered.
 */
package com.alvatia.public_classes

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

class ActivityResultObserver(
    private val registry: ResultRegistry,
    private val key: String,
    private val callback: ActivityResultListener,
    private val contract: IntentContract
) : LifecycleEventObserver {

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_START) {
            val callbacks = registry.callbacks
            callbacks[key] = ContractCallbackPair(contract, callback)

            val pendingMap = registry.pendingResults
            // containsKey is checked rather than the value, so a stored null result is still
            // delivered; removing it before the callback stops a later ON_START from delivering it
            // again.
            if (pendingMap.containsKey(key)) {
                val value = pendingMap[key]
                pendingMap.remove(key)
                callback.onActivityResult(value)
            }

            // Unlike the pending value, a stored parcel is passed through contract.parseResult
            // with its intent and result code before delivery.
            val stored = AesCipher.restoreParcel(key, registry.savedState) as ActivityResultParcel?
            if (stored != null) {
                registry.savedState.remove(key)
                callback.onActivityResult(
                    contract.parseResult(stored.intent, stored.resultCode)
                )
            }
        } else if (event == Lifecycle.Event.ON_STOP) {
            // Only ON_STOP unregisters; the next ON_START registers again and drains what is
            // waiting, while ON_DESTROY gives up the key entirely.
            registry.callbacks.remove(key)
        } else if (event == Lifecycle.Event.ON_DESTROY) {
            registry.releaseKey(key)
        }
    }
}
