package com.alvatia.intelligence.network

enum class ResponseStatus { SUCCESS, ERROR }

/**
 * Outcome of an SDK server call: ApiClient returns it instead of throwing. The app's own ApiResult (public_classes)
 * shares the simple name, so the SDK files import this one.
 */
class ApiResult<T>(val status: ResponseStatus, val data: T?, val message: String?)
