package com.alvatia.public_classes

/**
 * Why the mandatory calls run: SDK start, a background restart, or a new remote config; a
 * periodic ingestion (CRON) or the app asking for intelligence.
 */
enum class PushTrigger { INIT, BACKGROUND, UPDATE_CONFIG, CRON, GET_INTELLIGENCE }
