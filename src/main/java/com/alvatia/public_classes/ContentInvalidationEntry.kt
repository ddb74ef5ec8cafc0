/*
 * Pairs an Executor with an EventListener as a value. Two entries are equal only when both the
 * executor and the listener are equal. The hash combines both hashes with the usual 31 multiplier,
 * so an entry rebuilt from the same pair matches in a set or list lookup.
 */
package com.alvatia.public_classes

import java.util.concurrent.Executor

class ContentInvalidationEntry(
    val executor: Executor,
    val listener: EventListener
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }

        if (other !is ContentInvalidationEntry) {
            return false
        }

        val entry: ContentInvalidationEntry = other
        if (executor != entry.executor) {
            return false
        }

        if (listener != entry.listener) {
            return false
        }

        return true
    }

    override fun hashCode(): Int {
        var result: Int = executor.hashCode()
        result = 31 * result + listener.hashCode()
        return result
    }

    override fun toString(): String {
        return "PdfContentInvalidationEntry(executor=$executor, listener=$listener)"
    }
}
