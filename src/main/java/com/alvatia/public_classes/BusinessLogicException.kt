package com.alvatia.public_classes

/** A failure the app reports (to Sentry) with where it happened, in place of crashing. */
class BusinessLogicException(message: String, val context: String?, cause: Throwable?) : Exception(message, cause)
