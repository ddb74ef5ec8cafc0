/*
 * Records one timed outcome as an AnalyticEvent; the error message and request id default to null,
 * while eventName must always be given.
 */
package com.alvatia.public_classes.common

import androidx.annotation.Keep
import com.alvatia.intelligence.analytics.event.AnalyticEvent

@Keep
data class EventMetric(
    val timeRequiredInMs: Long,
    val status: Boolean,
    val source: String?,
    val errorMessage: String? = null,
    override val requestId: String? = null,
    override val eventName: String
) : AnalyticEvent()
