package com.alvatia.public_classes

/** The base of the SDK's own exceptions: a message and nothing more. */
open class BaseAppException(message: String) : Exception(message)
