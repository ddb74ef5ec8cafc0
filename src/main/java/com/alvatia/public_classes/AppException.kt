package com.alvatia.public_classes

/**
 * Both constructors pass only the message to BaseAppException.
 */
class AppException : BaseAppException {
    constructor(message: String) : super(message)
    constructor(message: String, flags: Int) : super(message)
}
