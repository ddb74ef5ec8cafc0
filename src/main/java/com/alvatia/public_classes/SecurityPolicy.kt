package com.alvatia.public_classes

/**
 * How far SecurityStatusStore lets a threat level block the app, weakest first: the first two
 * never block, STANDARD blocks HIGH and CRITICAL, STRICT blocks MEDIUM and above.
 */
enum class SecurityPolicy { DISABLED, MONITOR, STANDARD, STRICT }
