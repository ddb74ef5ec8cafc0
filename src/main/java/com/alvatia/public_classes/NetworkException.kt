package com.alvatia.public_classes

/**
 * A failed request as reported to Sentry, with its request id and endpoint.
 */
class NetworkException(
    message: String,
    val errorCode: String,
    val contexts: Map<String, String>,
    originalException: Throwable
) : Exception(message, originalException)
