package com.alvatia.public_classes

import android.content.Context

/**
 * Holds one cached value of type T and notifies the listeners each time setState stores a new
 * value.
 */
abstract class StateTracker<T>(
    context: Context,
    taskExecutor: ScriptRuntime
) {
    val appContext: Context = context.applicationContext
    val taskExecutor = taskExecutor

    val lock = Any()
    val listeners = mutableSetOf<ConstraintListener<T>>()

    // The cached state
    var state: T? = null

    // Starts tracking the state.
    abstract fun onStartTracking()

    // Stops what onStartTracking set up.
    abstract fun onStopTracking()

    abstract fun readCurrentState(): T

    fun setState(newState: T) {
        synchronized(lock) {
            // A value equal to the cached one never notifies. While the cache is null, every call
            // notifies, including repeated calls with null.
            if (this.state == null || this.state != newState) {
                this.state = newState

                // Copy the listeners so that changes to the set during notification
                // don't affect this pass.
                val listenerSnapshot = listeners.toList()

                // Notify the listeners through the executor.
                (taskExecutor.support as MainExecutor).execute(StateNotifier(15, listenerSnapshot, this))
            }
        }
    }
}
