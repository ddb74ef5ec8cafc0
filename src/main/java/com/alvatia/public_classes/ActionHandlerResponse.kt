/*
 * Pairs an optional intelligence response with the app context of its request.
 */
package com.alvatia.public_classes

import com.alvatia.public_classes.common.IntelligenceResponse

data class ActionHandlerResponse(val response: IntelligenceResponse?, val requestContext: AppContext)
