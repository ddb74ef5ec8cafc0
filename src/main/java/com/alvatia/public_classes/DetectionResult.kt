package com.alvatia.public_classes

/**
 * Outcome of one probe, weakest first: merging two results keeps the stronger one, and
 * SUSPICIOUS or FOUND count as detected.
 */
enum class DetectionResult {
    NOT_FOUND, METHOD_UNAVAILABLE, SUSPICIOUS, FOUND;

    fun isDetected(): Boolean = this >= SUSPICIOUS
}

typealias ProbeResult = DetectionResult
typealias DetectionStatus = DetectionResult
