/*
 * Exposes the createSegment function as a static field for Java callers.
 */
package com.alvatia.public_classes

public object SemaphoreSegmentFactory {
    @JvmField
    public val CREATE_SEGMENT: (Long, SemaphoreSegment?) -> SemaphoreSegment =
        ::createSegment
}
