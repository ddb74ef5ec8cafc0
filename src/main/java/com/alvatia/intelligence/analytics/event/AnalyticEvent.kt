package com.alvatia.intelligence.analytics.event

/**
 * Base of the events the SDK reports (errors and timing metrics).
 */
abstract class AnalyticEvent {
    abstract val requestId: String?
    abstract val eventName: String
}
