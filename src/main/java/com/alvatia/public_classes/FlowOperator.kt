/*
 * Acts as one of several flow steps chosen by kind. It can forward values while a predicate holds,
 * store the first match in a Ref, run an action and then forward, or pass an error to an
 * ErrorHandler. operand and downstream are Any? and are cast on every emit, so what the
 * constructor gets must match the kind or a ClassCastException follows. The two stopping kinds end
 * collection by throwing EarlyExitException carrying this operator.
 */
package com.alvatia.public_classes

import kotlin.jvm.internal.Ref

class FlowOperator(
    @JvmField val kind: Int,
    @JvmField val operand: Any?,
    @JvmField val downstream: Any?
) : FlowEmitter {

    constructor(downstream: FlowEmitter, action: suspend (Any?) -> Unit) : this(ON_EACH, action, downstream)

    override suspend fun emit(value: Any?) {
        when (kind) {
            TAKE_WHILE -> {
                // Forwards values while the predicate holds, then aborts the collection
                val predicate = operand as suspend (Any?) -> Boolean
                if (predicate(value)) {
                    (downstream as FlowEmitter).emit(value)
                } else {
                    throw EarlyExitException(this)
                }
            }
            FIRST_MATCH -> {
                // Stores the first matching value and aborts the collection
                val predicate = operand as suspend (Any?) -> Boolean
                if (predicate(value)) {
                    (downstream as Ref.ObjectRef<Any?>).element = value
                    // Nothing is forwarded downstream, and the Ref keeps its earlier element if no
                    // value ever matches.
                    throw EarlyExitException(this)
                }
            }
            ON_EACH -> {
                // Runs the action, then forwards the original value
                val action = operand as suspend (Any?) -> Unit
                action(value)
                (downstream as FlowEmitter).emit(value)
            }
            else -> {
                (operand as ErrorHandler).handle(downstream as ErrorReceiver, value as ErrorInfo)
            }
        }
    }

    companion object {
        private const val TAKE_WHILE = 0
        private const val FIRST_MATCH = 1
        private const val ON_EACH = 2
    }
}
