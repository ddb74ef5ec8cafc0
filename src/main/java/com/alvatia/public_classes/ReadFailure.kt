/*
 * Carries the exception from a failed read together with its version.
 */
package com.alvatia.public_classes

internal class ReadFailure(
    version: Int,
    val readException: Throwable
) : ChannelResultBase(version)
