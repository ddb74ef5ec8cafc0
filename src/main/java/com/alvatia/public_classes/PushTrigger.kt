package com.alvatia.public_classes

/**
 * Why the mandatory calls run: SDK start, a background restart, or a new remote config; a
 * periodic ingestion (CRON) or the app asking for intelligence; and which end of a capture the
 * app started a behaviour upload belongs to.
 */
enum class PushTrigger { INIT, BACKGROUND, UPDATE_CONFIG, CRON, GET_INTELLIGENCE, SENSOR_LISTENING_START_BY_CLIENT, SENSOR_LISTENING_STOP_BY_CLIENT, APP_RESUME }
