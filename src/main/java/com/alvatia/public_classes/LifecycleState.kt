/*
 * Ranks lifecycle stages by declaration order; isAtLeast compares those ordinal positions.
 */
package com.alvatia.public_classes

enum class LifecycleState {
    DESTROYED,
    INITIALIZED,
    CREATED,
    STARTED,
    RESUMED;


    fun isAtLeast(state: LifecycleState) = compareTo(state) >= 0
}
