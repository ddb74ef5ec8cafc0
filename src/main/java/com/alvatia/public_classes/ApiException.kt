package com.alvatia.public_classes

// Exception extending AppException with the "API" tag
class ApiException(message: String, cause: Exception?, errorCode: Int) : AppException(message, "API", null, cause)
