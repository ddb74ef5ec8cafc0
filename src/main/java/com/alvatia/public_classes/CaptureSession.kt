package com.alvatia.public_classes

import java.util.concurrent.atomic.AtomicInteger

/**
 * One behaviour capture: its id, start time and the tracking id it belongs to. The uploads of a
 * capture the app started count their chunks here (BehaviouralCaptureCoroutine knows it as
 * SerialLoader).
 */
data class CaptureSession(val id: String, val startedAt: Long, val trackingId: String) {
    val captureId: String get() = id
    val chunkCounter = AtomicInteger()
}

typealias SerialLoader = CaptureSession
