package com.alvatia.public_classes

/**
 * Each constructor passes only the message to BaseAppException.
 */
open class AppException : BaseAppException {
    constructor(message: String) : super(message)
    constructor(message: String, flags: Int) : super(message)
    constructor(message: String, tag: String, code: Int?, cause: Exception?) : super(message)
}
