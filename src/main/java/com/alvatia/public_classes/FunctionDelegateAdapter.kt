/*
 * Adapts one of several callback types into a ValueObserver that passes each value straight to the
 * wrapped function. The constructors only set a mode number, and every branch of accept and equals
 * does the same thing. Equality and hash code follow the wrapped function, so two adapters around
 * the same function compare equal and hash alike.
 */
package com.alvatia.public_classes

import kotlin.jvm.internal.FunctionAdapter

class FunctionDelegateAdapter private constructor(
    private val which: Int,
    private val function: ActionCallback<Any?, *>
) : ValueObserver, FunctionAdapter {

    constructor(function: ActivityResultObserver) : this(0, function)

    constructor(function: StateChangeObserver) : this(1, function)

    constructor(function: StatusUpdateObserver) : this(2, function)

    constructor(function: ListUpdateObserver) : this(3, function)

    constructor(function: ResponseObserver) : this(4, function)

    override fun accept(obj: Any?) {
        when (which) {
            0 -> function.invoke(obj)
            1 -> function.invoke(obj)
            2 -> function.invoke(obj)
            3 -> function.invoke(obj)
            else -> function.invoke(obj)
        }
    }

    override fun equals(other: Any?): Boolean {
        // Any object that is both a ValueObserver and a FunctionAdapter can compare equal, not
        // only this class.
        if (!(other is ValueObserver && other is FunctionAdapter)) return false
        return when (which) {
            0 -> function == other.functionDelegate
            1 -> function == other.functionDelegate
            2 -> function == other.functionDelegate
            3 -> function == other.functionDelegate
            else -> function == other.functionDelegate
        }
    }

    override val functionDelegate: BaseListener
        get() = function as BaseListener

    override fun hashCode(): Int = function.hashCode()
}
