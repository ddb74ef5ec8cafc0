package com.alvatia.public_classes

/**
 * What a repository call hands to its observers: SuccessResult, ApiError or LoadingEvent.
 */
sealed class ApiResult

/**
 * Set on a response stream while its request is running.
 */
object LoadingEvent : ApiResult() {
    /** The same marker, under the name some ViewModels use. */
    val Loading: LoadingEvent get() = this

    override fun toString(): String = "Loading"
}
