package com.alvatia.public_classes

import com.alvatia.public_classes.common.IntelligenceListener

/** The background ingestion job: it syncs the device's signals when they change. */
abstract class ArrayBounds {
    abstract suspend fun sync(request: IntelligenceRequest, listener: IntelligenceListener, ingest: Boolean, force: Boolean): ActionHandlerResponse

    companion object {
        /** Two probes of the same thing give the stronger result. */
        fun merge(a: DetectionResult, b: DetectionResult): DetectionResult = maxOf(a, b)
    }
}
