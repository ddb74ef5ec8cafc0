/*
 * Represents a coroutine context as a left-nested chain: each node holds its newest element plus
 * everything added before it in left, and the chain ends in a plain element. fold visits elements
 * oldest first, while get searches newest first. minusKey rebuilds only the part of the chain that
 * changes, and plus and toString delegate per-element work to ContextFoldOperation variants.
 */
package com.alvatia.public_classes

import java.io.Serializable
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

class CombinedContext(
    private val element: CoroutineContext.Element, private val left: CoroutineContext
) : CoroutineContext, Serializable {

    override fun <R> fold(initial: R, operation: (R, CoroutineContext.Element) -> R): R {
        // Folding left first makes operation see the oldest element first; for left A and element
        // B this gives operation(operation(initial, A), B).
        return operation(left.fold(initial, operation), element)
    }

    override fun <E : CoroutineContext.Element> get(key: CoroutineContext.Key<E>): E? {
        var current = this
        while (true) {
            // The newest element is checked first, so when two elements share a key the outer one
            // wins.
            val result = current.element[key]
            if (result != null) return result

            val element2 = current.left
            if (element2 !is CombinedContext) {
                // The chain ends in a non-combined context, whose own get answers for the last
                // element.
                return element2[key]
            }
            current = element2
        }
    }

    override fun hashCode(): Int =
        left.hashCode() + element.hashCode()

    override fun minusKey(key: CoroutineContext.Key<*>): CoroutineContext {
        // If this node holds the key, left is returned as is. Otherwise the key is removed further
        // in: the node is kept when nothing changed, and it collapses to the bare element when
        // left becomes empty.
        element[key]?.let {
            return left
        }
        val newLeft = left.minusKey(key)
        return when {
            newLeft === left -> this
            newLeft === EmptyCoroutineContext -> element
            else -> CombinedContext(element, newLeft)
        }
    }

    override fun plus(context: CoroutineContext): CoroutineContext {
        return if (context === EmptyCoroutineContext) {
            this
        } else {
            // Folds every element of the added context into this one through ContextFoldOperation
            // variant 1; the cast takes the folded value as a context.
            context.fold<Any?>(this, ContextFoldOperation(1)) as CoroutineContext
        }
    }

    override fun toString(): String =
        "[" + (fold<Any?>("", ContextFoldOperation(0)) as String) + "]"

    override fun equals(other: Any?): Boolean {
        return if (this === other) {
            true
        } else if (other !is CombinedContext || other.size() != size()) {
            false
        } else {
            other.containsAll(this)
        }
    }

    private fun size(): Int {
        // Starts at 2, for this node's element and the terminal left element, and adds one for
        // each nested node; a chain of A, B and C gives 3.
        var size = 2
        var current: CombinedContext? = this
        while (true) {
            val last = current!!.left
            if (last !is CombinedContext) {
                break
            }
            size++
            current = last
        }
        return size
    }

    private fun containsAll(other: CombinedContext): Boolean {
        var current = other
        while (true) {
            if (!this.contains(current.element)) {
                return false
            }

            val receiver = current.left
            if (receiver !is CombinedContext) {
                // The innermost left is cast to a single element, because the chain ends in one.
                return this.contains(receiver as CoroutineContext.Element)
            }
            current = receiver
        }
    }

    private fun contains(element: CoroutineContext.Element): Boolean {
        return get(element.key) == element
    }
}
