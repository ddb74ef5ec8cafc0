package com.alvatia.public_classes

/**
 * Why the mandatory calls run: SDK start, a background restart, or a new remote config; a push
 * the system broadcasts start while the app is running (CRON).
 */
enum class PushTrigger { INIT, BACKGROUND, UPDATE_CONFIG, CRON }
