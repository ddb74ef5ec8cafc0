/*
 * Mode 0 maps each element of a sequence through transform. Mode 1 walks a view tree depth-first
 * and returns each view before its children. It does this by swapping the current iterator for a
 * ViewGroup's child iterator and keeping a stack of parent iterators to return to once a level
 * runs out.
 */
package com.alvatia.public_classes

import android.view.View
import android.view.ViewGroup
import androidx.core.view.iterator

class ViewTreeIterator : Iterator<Any?> {
    private val mode: Int

    // ViewGroupIterator mode fields
    private var iterator: Iterator<Any?>
    private val stack: ArrayList<Iterator<Any?>>?

    // MappingSequence mode fields
    private val transform: ((Any?) -> Any?)?

    constructor(iterator: Iterator<View>) {
        mode = 1
        transform = null
        stack = ArrayList()
        this.iterator = iterator
    }

    constructor(sequence: Sequence<Any?>, transform: (Any?) -> Any?) {
        mode = 0
        this.transform = transform
        stack = null
        iterator = sequence.iterator()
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
            val childIterator = if (rootView is ViewGroup) rootView.iterator() else null

            // On descent, the parent's iterator is saved so that its remaining siblings resume
            // after this subtree.
            if (childIterator != null && childIterator.hasNext()) {
                stack.add(iterator)
                iterator = childIterator
            } else {
                // Pops several levels when a leaf ends nested groups, so hasNext sees the next
                // unvisited sibling. An empty ViewGroup takes this path like a leaf.
                while (!iterator.hasNext() && stack.isNotEmpty()) {
                    iterator = stack.last()
                    stack.removeLast()
                }
            }

            root
        }
    }
}
