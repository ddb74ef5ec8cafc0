package com.alvatia.public_classes

enum class ResponseStatus { SUCCESS, ERROR }

/** Outcome of an SDK server call: ApiClient returns it instead of throwing. */
class ApiResult<T>(val status: ResponseStatus, val data: T?, val message: String?)
