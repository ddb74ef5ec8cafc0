package com.alvatia.public_classes.common

import androidx.annotation.Keep

/**
 * Error details of a request.
 * @param requestId: The requestId of the request.
 * @param errorMessage: the description of the error.
 */
@Keep
data class IntelligenceError(
    val requestId: String,
    val errorMessage: String
)
