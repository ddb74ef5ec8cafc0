package com.alvatia.public_classes

/** One behaviour capture: its id, start time and the tracking id it belongs to. */
data class CaptureSession(val id: String, val startedAt: Long, val trackingId: String)
