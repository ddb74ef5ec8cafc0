package com.alvatia.public_classes

import android.view.View
import android.view.ViewGroup

/**
 * Mode 0 maps each element of a sequence. Mode 1 walks a view tree depth-first in pre-order, using
 * an explicit stack instead of recursion.
 */
class ViewTreeIterator : Iterator<Any?> {
    private val mode: Int

    // ViewGroupIterator mode fields
    private var iterator: Iterator<Any?>
    private val stack: ArrayList<Iterator<Any?>>?

    // MappingSequence mode fields
    private val transform: ((Any?) -> Any?)?

    constructor(iterator: ViewGroupIterator) {
        mode = 1
        transform = null
        stack = ArrayList()
        this.iterator = iterator
    }

    constructor(owner: MappingSequence) {
        mode = 0
        transform = owner.transform
        stack = null
        iterator = owner.sequence.iterator()
    }

    override fun hasNext(): Boolean {
        return iterator.hasNext()
    }

    override fun next(): Any? {
        return if (mode == 0) {
            transform!!(iterator.next())
        } else {
            val root = iterator.next()
            val stack = stack!!
            val rootView = root as View
            val childIterator = if (rootView is ViewGroup) ViewGroupIterator(rootView) else null

            if (childIterator != null && childIterator.hasNext()) {
                // The parent's iterator is saved so its remaining siblings resume after this
                // subtree.
                stack.add(iterator)
                iterator = childIterator
            } else {
                // Every exhausted level is popped at once, so hasNext on the current iterator
                // answers for the whole tree.
                while (!iterator.hasNext() && stack.isNotEmpty()) {
                    iterator = stack.last()
                    stack.removeLast()
                }
            }

            root
        }
    }
}
