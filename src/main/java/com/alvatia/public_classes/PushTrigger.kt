package com.alvatia.public_classes

/**
 * Why the mandatory calls run: SDK start, a background restart, or a new remote config.
 */
enum class PushTrigger { INIT, BACKGROUND, UPDATE_CONFIG }
