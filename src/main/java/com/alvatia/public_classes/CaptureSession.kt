package com.alvatia.public_classes

import java.util.concurrent.atomic.AtomicInteger

/**
 * One behaviour capture: its id, start time and the tracking id it belongs to. The uploads of a
 * capture the app started count their chunks here, and carry its start time (sensorId) and the
 * screen it started on (payload); the upload side knows it as SerialLoader.
 */
data class CaptureSession(val id: String, val startedAt: Long, val trackingId: String) {
    val captureId: String get() = id
    val chunkCounter = AtomicInteger()
    val sensorId: Long get() = startedAt
    @Volatile
    var payload: Any? = ""
}

typealias SerialLoader = CaptureSession
