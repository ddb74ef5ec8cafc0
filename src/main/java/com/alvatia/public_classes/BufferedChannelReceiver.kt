/*
 * Receives one element at a time from the channel by claiming receive-cell indices and asking the
 * channel to update each claimed cell. A value taken from a cell is kept in state and receive
 * returns true; once the channel is closed for receive, receive returns false or throws the close
 * cause. When a cell answers RESUMING, the coroutine suspends and retries with this object passed
 * as the waiter, and continuation is stored so that onCancellation can forward the segment and
 * slot to it.
 */
package com.alvatia.public_classes

internal class BufferedChannelReceiver<E>(private val channel: ChannelSender<E>) : ReceiverWaiter {

    /**
     * Holds UNDEFINED, CLOSED or the element last taken from a cell; any other value makes receive
     * return true without claiming a new cell.
     */
    private var state: Any? = UNDEFINED
    private var continuation: CancellableContinuation<Boolean>? = null

    /**
     * Does nothing when continuation is null, which it is after the success and close paths clear
     * it.
     */
    override fun onCancellation(segment: ChannelNode, index: Int) {
        continuation?.onCancellation(segment, index)
    }

    // Claims receive cells one by one; suspends only when the claimed cell has no value yet
    suspend fun receive(): Any? {
        if (state === UNDEFINED || state === CLOSED) {
            var startFrom: Segment = ChannelSender.receiveSegment.get(channel) as Segment
            while (true) {
                if (channel.isClosedForReceive) {
                    state = CLOSED
                    // With no close cause this returns false; with a cause it throws that cause
                    // instead of returning.
                    return channel.closeCause()?.let { throw it } ?: false
                }
                // getAndIncrement gives each caller its own index, so two receivers never claim
                // the same cell; with a segment size of 32, index 70 maps to segment 2, slot 6.
                val currReceiveIndex = ChannelSender.receiveIndex.getAndIncrement(channel)
                val segmentSize = SEGMENT_SIZE.toLong()
                val segmentId = currReceiveIndex / segmentSize
                val indexInSegment = (currReceiveIndex % segmentSize).toInt()
                val segment: Segment =
                    if (startFrom.id != segmentId) {
                        // A null result makes the loop claim a fresh index rather than retry this
                        // one.
                        channel.findSegmentReceive(segmentId, startFrom)
                            ?: continue
                    } else startFrom
                val result = channel.updateCellReceive(segment, indexInSegment, currReceiveIndex, null)
                if (result === FAILED) throw kotlin.IllegalStateException("unreachable")
                if (result === SUSPENDED) {
                    val sendersCounter = channel.sendCounter
                    // The segment is released only when this index is already below the send
                    // counter.
                    if (currReceiveIndex < sendersCounter) segment.release()
                    // Later lookups start from this segment instead of re-reading receiveSegment.
                    startFrom = segment
                    continue
                } else if (result === RESUMING) {
                    val ws2 = channel

                    return suspendCancellableCoroutine { nz1 ->
                        try {
                            // Stored before the cell is updated with this receiver as waiter, so
                            // an onCancellation call coming from that update already has a
                            // continuation to forward to.
                            continuation = nz1
                            val result2 =
                                ws2.updateCellReceive(
                                    segment,
                                    indexInSegment,
                                    currReceiveIndex,
                                    this@BufferedChannelReceiver
                                )

                            when {
                                result2 === FAILED -> {
                                    // On FAILED the cell goes to the continuation's cancellation
                                    // hook and the lambda returns without resuming.
                                    onCancellation(segment, indexInSegment)
                                    return@suspendCancellableCoroutine
                                }
                                result2 === SUSPENDED -> {
                                    val sendersCounter = ws2.sendCounter
                                    if (currReceiveIndex < sendersCounter) segment.release()

                                    // Retry with the next cells while registered as the waiter
                                    var startFrom: Segment = ChannelSender.receiveSegment.get(ws2) as Segment
                                    while (true) {
                                        if (channel.isClosedForReceive) {
                                            // The continuation is taken and cleared before
                                            // resuming, so a later onCancellation finds null and
                                            // does nothing.
                                            val nz2 = continuation!!
                                            continuation = null
                                            state = CLOSED

                                            channel.closeCause()?.let {
                                                nz2.resumeWith(Result.failure(it))
                                            } ?: nz2.resumeWith(Result.success(false))
                                            return@suspendCancellableCoroutine
                                        }
                                        val receiveIndex = ChannelSender.receiveIndex.getAndIncrement(ws2)
                                        val segmentSize = SEGMENT_SIZE.toLong()
                                        val segmentId = receiveIndex / segmentSize
                                        val indexInSegment = (receiveIndex % segmentSize).toInt()
                                        val segment =
                                            if (startFrom.id != segmentId)
                                                channel.findSegmentReceive(segmentId, startFrom)
                                                    ?: continue
                                            else startFrom

                                        val result =
                                            channel.updateCellReceive(
                                                segment,
                                                indexInSegment,
                                                receiveIndex,
                                                this@BufferedChannelReceiver
                                            )

                                        when {
                                            result === FAILED -> {
                                                onCancellation(segment, indexInSegment)
                                                return@suspendCancellableCoroutine
                                            }
                                            result === SUSPENDED -> {
                                                val sendersCounter = channel.sendCounter
                                                if (receiveIndex < sendersCounter) segment.release()
                                                startFrom = segment
                                                continue
                                            }
                                            // RESUMING is not expected once this receiver has been
                                            // passed as the waiter, so it is treated as an error.
                                            result === RESUMING -> throw IllegalStateException("unexpected")
                                            else -> {
                                                // Any other result is the element itself: it is
                                                // stored in state and the loop breaks so the
                                                // coroutine resumes with true.
                                                segment.release()
                                                state = result
                                                continuation = null
                                                break
                                            }
                                        }
                                    }
                                }
                                else -> {
                                    segment.release()
                                    state = result2
                                    continuation = null
                                }
                            }
                            // Reached only after a value was stored; the FAILED and closed paths
                            // return before this line.
                            nz1.resume(true, null)
                        } catch (ex: kotlin.Throwable) {
                            // Any throw cancels the suspended continuation before it propagates.
                            nz1.cancelSuspended()
                            throw ex
                        }
                    }.let { return it as Boolean }
                } else {
                    // A value taken without suspending is stored and the outer loop breaks to
                    // return true.
                    segment.release()
                    state = result
                    break
                }
            }
        }
        return true
    }

}
