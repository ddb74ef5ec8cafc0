/*
 * Maps taskKind to one coroutine block and runs it inside coroutineScope, so the call suspends
 * until that block and any children it starts have finished, and returns the block's result.
 */
package com.alvatia.public_classes

import kotlinx.coroutines.coroutineScope

// Runs the task selected by taskKind; the tasks that need a context yield null when the holder has none.
internal suspend fun runContextTask(taskKind: Int, holder: ContextHolder): Any? =
    when (taskKind) {
        // Kinds 0, 1, 2, 5 and 7 each give IndexedTaskCoroutine a different index, for example 4
        // for kind 0 and 0 for kind 5.
        0 -> coroutineScope(IndexedTaskCoroutine(null, 4))
        1 -> coroutineScope(IndexedTaskCoroutine(null, 2))
        2 -> coroutineScope(IndexedTaskCoroutine(null, 1))
        3 -> coroutineScope(DeviceScanAggregatorCoroutine(null))
        4 -> holder.context?.let { ctx ->
            val collector = ContextCollector(ctx, 5)
            coroutineScope(ContextTaskCoroutine(collector, null, 27))
        }
        5 -> coroutineScope(IndexedTaskCoroutine(null, 0))
        6 -> holder.context?.let { ctx ->
            val collector = ContextCollector(ctx, 6)
            coroutineScope(ContextTaskCoroutine(collector, null, 28))
        }
        7 -> coroutineScope(IndexedTaskCoroutine(null, 3))
        else -> holder.context?.let { ctx ->
            val scanner = ContextScanner(ctx, 3)
            // Every kind outside 0 to 7, negative values included, reaches this scanner-backed
            // branch.
            coroutineScope(ContextTaskCoroutine(scanner, null, 11))
        }
    }
