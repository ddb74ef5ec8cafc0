package com.alvatia.public_classes

import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch

/**
 * Collects all [flows] concurrently. Once every flow has produced a value, the latest values are
 * handed to [transform] after each batch of updates. Returns when all updates have been received.
 */
suspend fun CoroutineScope.combineFlows(
    flows: Array<SourceFlow>,
    owner: CombinedFlow,
    transform: suspend (ResultCollector, Array<CombinedValue?>) -> Unit,
    collector: ResultCollector
) {

    val size = flows.size
    // With no flows, transform is never called.
    if (size == 0) return

    /* every slot starts without a value */
    val values = arrayOfNulls<Any?>(size).apply { fill(CombineSymbols.UNINITIALIZED) }
    // Buffer holds one pending update per flow.
    val channel = Channel<IndexedValue<Any?>>(size)
    /* one collector per flow */
    val activeFlows = AtomicInteger(size)
    for (i in 0 until size) {
        launch { collectFlow(flows, i, activeFlows, channel) }
    }

    /* batch in which each slot was last updated */
    val lastEpoch = ByteArray(size)

    // The Byte epoch wraps after 256 batches. A stale match only ends a batch early, because the
    // value is stored before the check.
    var epoch: Byte = 0
    var remaining = size
    while (true) {
        epoch++
        /* wait for the next update; stop once the channel is closed */
        var update = channel.receiveCatching().getOrNull() ?: break
        while (true) {
            /* replace the slot and count slots that got their first value */
            val index = update.index
            val previous = values[index]
            values[index] = update.value
            // transform only runs after every slot has had its first value.
            if (previous === CombineSymbols.UNINITIALIZED) remaining--

            /* a second update for the same slot ends this batch */
            if (lastEpoch[index] == epoch) break
            lastEpoch[index] = epoch
            // Drains already-buffered updates without suspending, so a burst becomes one transform
            // call.
            update = channel.tryReceive().getOrNull() ?: break
        }

        if (remaining == 0) {
            // A fresh array each call, so transform may keep it while values keeps changing.
            val results = arrayOfNulls<CombinedValue>(owner.flows.size)
            @Suppress("UNCHECKED_CAST")
            (values as Array<CombinedValue?>).copyInto(results)
            transform(collector, results)
        }
    }
}
