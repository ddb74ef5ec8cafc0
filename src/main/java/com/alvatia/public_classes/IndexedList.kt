/*
 * List base whose size comes from elementCount and whose removeAt returns elementAt(index).
 */
package com.alvatia.public_classes

import java.util.AbstractList

abstract class IndexedList() : AbstractList<Any?>() {
    /**
     * The Int argument is discarded, so this builds the same base.
     */
    constructor(ignored: Int) : this()

    abstract fun elementAt(int: Int): Any?

    abstract fun elementCount(): Int

    final override fun removeAt(index: Int): Any? = elementAt(index)

    final override val size: Int get() = elementCount()
}
