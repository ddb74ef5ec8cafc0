package com.alvatia.public_classes

/**
 * A one-argument callback; the SDK hands its init result (a Boolean) to it.
 */
interface ActionCallback : (Any?) -> Any?
