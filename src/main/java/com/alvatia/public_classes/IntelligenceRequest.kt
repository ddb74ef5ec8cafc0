package com.alvatia.public_classes

/**
 * One run of the intelligence jobs (score or ingestion) and what triggered it; the first letter of
 * the trigger's name tags the upload.
 */
class IntelligenceRequest(val type: PushTrigger) {
    val mode: PushTrigger get() = type
    /** The behaviour upload's name for the trigger. */
    val source: PushTrigger get() = type
}

/** The ingestion job's triggers are the SDK's push triggers. */
typealias ExecutionMode = PushTrigger
