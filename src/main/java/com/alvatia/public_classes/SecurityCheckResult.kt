package com.alvatia.public_classes

/**
 * Outcome of the device security check that SecureBaseActivity runs in the background.
 */
data class SecurityCheckResult(
    val isRooted: Boolean,
    val threatLevel: ThreatLevel,
    val threats: List<String>,
    val failedChecks: Int
)

/**
 * Ordered by severity; SecureBaseActivity's alert texts switch on the ordinal.
 */
enum class ThreatLevel { NONE, LOW, MEDIUM, HIGH, CRITICAL }
