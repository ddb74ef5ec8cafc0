/*
 * A closed channel result with an optional cause; equality and hash depend on the cause alone, and
 * a null cause hashes to 0.
 */
package com.alvatia.public_classes

class ClosedState(
    val cause: Throwable?
    ) : ChannelResult(){

    override fun equals(other: Any?): Boolean {
        return other is ClosedState && this.cause == other.cause
    }

    override fun hashCode(): Int {
        return if (this.cause != null) this.cause.hashCode() else 0
    }

    override fun toString(): String {
        return "Closed($cause)"
    }
}
