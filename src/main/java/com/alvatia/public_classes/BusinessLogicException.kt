package com.alvatia.public_classes

/**
 * A fault in the app's own flow (an answer it can't go on with, a value it can't read), reported
 * to Sentry with what the app was doing as its context.
 */
class BusinessLogicException(
    message: String?,
    val context: String?,
    cause: Throwable?
) : Exception(message, cause)
