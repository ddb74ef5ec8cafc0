/*
 * Controls the one-time attachment of a saved-state registry to its owner. attach() must run while
 * the owner's lifecycle is still INITIALIZED, and only once. It calls onAttach and then registers
 * a lifecycle observer that holds this controller.
 */
package com.alvatia.public_classes

import android.os.Bundle

class SavedStateController(
    val owner: SavedStateOwner,
    val onAttach: TaskRunner
) {
    val stateObject = TaggedObject(22)
    val components = mutableMapOf<String, Any>()

    var isAttached = false
    var restoredState: Bundle? = null
    var restoreConsumed = false
    var restoreAllowed = true

    fun attach() {
        check((owner.lifecycle as androidx.lifecycle.a).d == LifecycleState.INITIALIZED) {
            "Restarter must be created only during owner's initialization stage"
        }
        check(!isAttached) { "SavedStateRegistry was already attached." }
        // Runs only after both checks pass, so a rejected attach has no side effects.
        onAttach()

        owner.lifecycle.addObserver(LifecycleStateObserver(2, this@SavedStateController))
        // The flag is set last, so an exception from onAttach or addObserver leaves it false.
        isAttached = true

    }


}
