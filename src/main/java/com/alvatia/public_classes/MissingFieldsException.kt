package com.alvatia.public_classes

/**
 * Exception thrown when required fields are missing.
 */
class MissingFieldsException internal constructor(
    /** Names of fields that are missing. */
    val missingFields: List<String>,
    message: String?,
    cause: MissingFieldsException?,
) : ValidationException(message, cause)
