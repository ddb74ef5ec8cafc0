/*
 * A ConcurrentSegment that owns SEGMENT_SIZE atomic slots. Cancelling a slot overwrites it with
 * the CANCELLED marker and then calls onSlotCleaned. toString reports the segment id and hash
 * code.
 */
package com.alvatia.public_classes;

import java.util.concurrent.atomic.AtomicReferenceArray;

public final class SemaphoreSegment extends ConcurrentSegment {

    /**
     * The array length equals segmentSize(), so valid slot indices run from 0 to SEGMENT_SIZE - 1.
     * Any other index makes cancelSlot throw IndexOutOfBoundsException.
     */
    public final AtomicReferenceArray slots = new AtomicReferenceArray(SemaphoreSegments.SEGMENT_SIZE);

    public SemaphoreSegment(long id, SemaphoreSegment segment, int count) {
        super(id, segment, count);
    }

    @Override
    public final int segmentSize() {
        return SemaphoreSegments.SEGMENT_SIZE;
    }

    @Override
    public final void cancelSlot(int index, ExecutionContext jobContext) {
        this.slots.set(index, SemaphoreSegments.CANCELLED);
        onSlotCleaned();
    }

    @Override
    public final String toString() {
        return "SemaphoreSegment[id=" + this.id + ", hashCode=" + hashCode() + ']';
    }
}
