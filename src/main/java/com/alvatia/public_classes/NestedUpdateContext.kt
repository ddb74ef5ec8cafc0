/*
 * A context element that links each active updateData call to its enclosing one, so
 * guardNestedUpdate can walk the chain and fail on a repeated DataStore updater.
 */
package com.alvatia.public_classes

class NestedUpdateContext(val parent: NestedUpdateContext?, instance: DataStoreUpdater) : y90 {
    override val key: ContextKey<*>
        get() = Timeouts.nestedUpdateKey

    val updateInstance: DataStoreUpdater = instance

    /** This check is O(ancestors). */
    fun guardNestedUpdate(candidate: DataStoreUpdater) {
        check(updateInstance !== candidate) {
            "Calling updateData inside updateData on the same DataStore instance is not supported\n" +
                "since updates made in the parent updateData call will not be visible to the nested\n" +
                "updateData call. See https://issuetracker.google.com/issues/241760537 for details."
        }
        // A null parent ends the walk at the outermost update.
        parent?.guardNestedUpdate(candidate)
    }
}
