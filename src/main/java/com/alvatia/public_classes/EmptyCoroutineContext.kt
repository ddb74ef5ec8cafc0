/*
 * An empty context: get finds no element, fold returns the initial value untouched, plus yields
 * the other context, and minusKey returns itself.
 */
package com.alvatia.public_classes

import java.io.Serializable

object EmptyCoroutineContext : aa0, Serializable {
    public override fun <E : y90> get(key: ContextKey<E>): E? = null
    public override fun <R> fold(initial: R, operation: a11<R, y90, R>): R = initial
    public override fun plus(context: aa0): aa0 = context
    public override fun minusKey(key: ContextKey<*>): aa0 = this
    public override fun hashCode(): Int = 0
    public override fun toString(): String = "EmptyCoroutineContext"
}
