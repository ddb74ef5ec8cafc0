/*
 * Keeps the latest security check result both in memory and in storage reached through
 * CompositeHelper, and treats either copy as fresh for five minutes. loadResult prefers the
 * in-memory copy, then the stored copy, and otherwise returns a clean default result. saveResult
 * updates both copies and stamps them with the current time. isThreatBlocking decides blocking
 * from the fixed policy alone.
 */
package com.alvatia.public_classes

import android.content.Context

object SecurityStatusStore {

    @JvmField
    var cachedResult: SecurityCheckResult? = null

    @JvmField
    var lastCheckTime: Long = 0

    @JvmField
    val threatPolicy: SecurityPolicy = SecurityPolicy.STANDARD

    @JvmStatic
    fun loadResult(context: Context): SecurityCheckResult {
        val now = System.currentTimeMillis()
        val currentCache = cachedResult
        // 5 * 60 * 1000 ms is five minutes; for example, a result cached at t = 0 is reused until
        // t = 299999 ms.
        val isCacheValid = currentCache != null && now - lastCheckTime < 5 * 60 * 1000L
        if (isCacheValid) {
            return currentCache!!
        }

        val prefs = CompositeHelper(context, 6)
        val levelName = prefs.getValue("security_threat_level")
        val lastCheckStr = prefs.getValue("security_last_check")
        val noThreats = emptyList<String>()
        // The stored copy is used only when both the level and the timestamp exist and the
        // timestamp is under five minutes old. An unparsable timestamp counts as 0, so it is
        // treated as stale, and an unknown level name falls back to NONE.
        if (levelName != null && lastCheckStr != null) {
            val lastCheck = lastCheckStr.toLongOrNull() ?: 0L
            if (now - lastCheck < 5 * 60 * 1000L) {
                val threatLevel = try {
                    ThreatLevel.valueOf(levelName)
                } catch (e: Exception) {
                    ThreatLevel.NONE
                }
                val isRooted: Boolean = prefs.getValue("security_is_rooted")?.toBoolean() ?: false
                val failedChecks: Int = prefs.getValue("security_failed_checks")?.toIntOrNull() ?: 0
                val loadedResult = SecurityCheckResult(isRooted, threatLevel, noThreats, failedChecks)
                cachedResult = loadedResult
                // lastCheckTime takes the stored time, not now, so reloading from storage does not
                // extend the five-minute window.
                lastCheckTime = lastCheck
                return loadedResult
            }
        }

        // The default result is not cached, so the next call reads storage again.
        val emptyResult = SecurityCheckResult(false, ThreatLevel.NONE, noThreats, 0)
        return emptyResult
    }

    @JvmStatic
    fun saveResult(context: Context, result: SecurityCheckResult) {
        cachedResult = result
        lastCheckTime = System.currentTimeMillis()
        val prefs = CompositeHelper(context, 6)
        prefs.putValue("security_threat_level", result.threatLevel.name)
        prefs.putValue("security_failed_checks", result.failedChecks.toString())
        prefs.putValue("security_is_rooted", result.isRooted.toString())
        prefs.putValue("security_last_check", lastCheckTime.toString())
    }

    @JvmStatic
    fun isThreatBlocking(threatLevel: ThreatLevel): Boolean {
        val policy = threatPolicy
        val policyOrdinal = policy.ordinal
        // Branches on the policy's ordinal. The first two positions never block, the third blocks
        // only HIGH and CRITICAL, and the fourth blocks MEDIUM and every level declared after it.
        val blocking = when (policyOrdinal) {
            0 -> false
            1 -> false
            2 -> threatLevel == ThreatLevel.HIGH || threatLevel == ThreatLevel.CRITICAL
            3 -> threatLevel.compareTo(ThreatLevel.MEDIUM) >= 0
            else -> throw NoWhenBranchMatchedException()
        }
        return blocking
    }
}
