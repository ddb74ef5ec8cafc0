/*
 * Restores and saves a registry's state through one nested Bundle under a fixed key.
 * performRestore must run once, before the owner reaches STARTED, and attaches the controller
 * first if needed. performSave merges that restored bundle with each registered provider's fresh
 * output and writes the result back under the same key.
 */
package com.alvatia.public_classes

import android.os.Bundle

internal class SavedStateRegistryDelegate(val controller: SavedStateController) {

    val legacyHelper = StateRegistry(controller)

    /**
     * Restores the persisted state from an optional state [Bundle].
     *
     * @param savedState Optional Bundle with state previously provided by [performSave]
     */
    fun performRestore(savedState: Bundle?) {
        val owner = controller.owner
        // Attaching happens before the checks, so it occurs even when the restore then throws.
        if (!controller.isAttached) {
            controller.performAttach()
        }
        if ((owner.lifecycle as androidx.lifecycle.a).d.isAtLeast(LifecycleState.STARTED)) {
            throw IllegalStateException(
                "performRestore cannot be called when owner is " + (owner.lifecycle as androidx.lifecycle.a).d
            )
        }
        if (controller.isRestored) {
            throw IllegalStateException("SavedStateRegistry was already restored.")
        }
        var restored: Bundle? = null
        // A null bundle or a missing key still marks the registry restored, with restoredState
        // left null.
        if (savedState != null) {
            if (savedState.containsKey("androidx.lifecycle.BundlableSavedStateRegistry.key")) {
                restored = BundleHelper.getBundle("androidx.lifecycle.BundlableSavedStateRegistry.key", savedState)
            }
        }
        controller.restoredState = restored
        controller.isRestored = true
    }

    fun performSave(outBundle: Bundle) {
        SavedStateSupport.prepareSave()
        val bundle = BundleBuilder.bundleOf()
        val restored = controller.restoredState
        // Restored entries are copied first, so provider output under the same key replaces them.
        // Entries for providers that are not registered survive.
        if (restored != null) {
            bundle.putAll(restored)
        }
        // Providers are read under the controller's lock so the map is not iterated mid-change.
        synchronized(controller.lock) {
            for (entry in controller.providers.entries) {
                val key = entry.key as String
                val saved = (entry.value as StateProvider).saveState()
                bundle.putBundle(key, saved)
            }
        }
        // An empty result writes nothing, so a later restore finds no key.
        if (!bundle.isEmpty) {
            outBundle.putBundle("androidx.lifecycle.BundlableSavedStateRegistry.key", bundle)
        }
    }
}
