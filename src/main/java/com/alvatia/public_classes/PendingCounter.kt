/*
 * Holds an AtomicInteger that starts at zero, so callers on several threads can update it.
 */
package com.alvatia.public_classes

import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicInteger

class PendingCounter {

    val pendingCount: AtomicInteger

    constructor(executor: Executor) {
        this.pendingCount = AtomicInteger(0)
    }

    constructor() {
        pendingCount = AtomicInteger(0)
    }
}
