package com.alvatia.public_classes

import com.alvatia.public_classes.common.IntelligenceListener

/** The on-demand score job: its result goes to the listener. */
abstract class ContextUtils {
    abstract suspend fun getScore(request: IntelligenceRequest, listener: IntelligenceListener, useCache: Boolean, logEvents: Boolean): ActionHandlerResponse
}
