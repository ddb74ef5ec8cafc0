/*
 * Wraps a failure as an unchecked exception tagged with its CallbackName.
 */
package com.alvatia.public_classes

class CallbackException(
    val callbackName: CallbackName,
    override val cause: Throwable
) : RuntimeException(cause)
