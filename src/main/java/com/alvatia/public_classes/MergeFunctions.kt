/*
 * Two-argument merge rules picked by kind and shared as presets in the companion; several return
 * the first value and only type-check the second, and the list rules concatenate.
 */
package com.alvatia.public_classes

import kotlin.jvm.internal.Lambda

class MergeFunctions(arity: Int, @JvmField val kind: Int) : Lambda<Any?>(arity), BinaryFunction {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(first: Any?, second: Any?): Any? = when (kind) {
        0 -> {
            if (first != null) throw ClassCastException()
            (second as Number).toInt()
            throw NullPointerException()
        }

        1 -> {
            val list = first as List<Any?>?
            var list1 = second as List<Any?>?
            if (list != null) {
                // Copies first so neither input list changes; e.g. [a] and [b, c] give [a, b, c].
                val list2 = list.toMutableList()
                // Second must be non-null whenever first is present.
                list2.addAll(list1!!)
                list1 = list2
            }
            // With a null first this is second unchanged, possibly null.
            list1
        }

        // Returns first as is, even when null; second's value is discarded.
        2 -> { (first as Unit?).also { second as Unit? } }
        3 -> { (first as Unit?).also { second as Unit? } }
        4 -> { (first as Unit?).also { second as Unit? } }

        5 -> {
            first as UnmergeableValue?
            second as UnmergeableValue?
            throw NullPointerException()
        }

        6 -> { (first as String?).also { second as String? } }

        // Same concatenation as kind 1.
        7 -> {
            val list = first as List<Any?>?
            var list1 = second as List<Any?>?
            if (list != null) {
                val list2 = list.toMutableList()
                list2.addAll(list1!!)
                list1 = list2
            }
            list1
        }

        // Second must be a non-null Number; its converted value is discarded.
        8 -> { (first as Float?).also { (second as Number).toFloat() } }

        9 -> {
            val entry = first as MergeEntry?
            val other = second as MergeEntry
            // Each field comes from first when present, else from second.
            MergeEntry(entry?.target ?: other.target, entry?.listener ?: other.listener)
        }

        else -> { first ?: second }
    }

    /**
     * All presets have arity two; behavior follows only from kind.
     */
    companion object {
        @JvmField
        val nullFirst = MergeFunctions(2, 0)

        @JvmField
        val listFirst = MergeFunctions(2, 1)

        @JvmField
        val unitFirst = MergeFunctions(2, 2)

        @JvmField
        val unitSecond = MergeFunctions(2, 3)

        @JvmField
        val unitThird = MergeFunctions(2, 4)

        @JvmField
        val unsupported = MergeFunctions(2, 5)

        @JvmField
        val stringFirst = MergeFunctions(2, 6)

        @JvmField
        val listSecond = MergeFunctions(2, 7)

        @JvmField
        val floatFirst = MergeFunctions(2, 8)

        @JvmField
        val mergeTextFirst = MergeFunctions(2, 9)

        @JvmField
        val anyFirst = MergeFunctions(2, 10)
    }
}
