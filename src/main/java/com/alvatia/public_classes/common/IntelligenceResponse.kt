/*
 * Holds a device and session risk report, mostly nullable flags, scores and nested details, and
 * seals it at construction with IntelligenceSigner. verifyIntegrity later signs the object again
 * and compares the bytes with that seal.
 */
package com.alvatia.public_classes.common

import androidx.annotation.Keep
import com.alvatia.public_classes.IntelligenceSigner

@Keep
data class IntelligenceResponse(
    var sessionId: String,
    var requestId: String,
    var clientUserIds: List<String>?,
    val newDevice: Boolean?,
    val deviceId: String?,
    val vpn: Boolean?,
    val proxy: Boolean?,
    val emulator: Boolean?,
    val remoteAppProviders: Boolean?,
    val remoteAppProvidersCount: Int?,
    val mirroredScreen: Boolean?,
    val cloned: Boolean?,
    val geoSpoofed: Boolean?,
    val rooted: Boolean?,
    val ip: String?,
    val ipDetails: IPDetails?,
    val hooking: Boolean?,
    val factoryReset: Boolean?,
    val appTampering: Boolean?,
    val simInfo: AllSimInfo?,
    var gpsLocation: GPSLocationData? = null,
    val deviceRiskScore: Float?,
    val sessionRiskScore: Float?,
    val factoryResetTime: Long?,
    val deviceMeta: DeviceMeta?,
    val appAnalytics: AppAnalytics?,
    var appliedRules: AppliedRules?,
    var genuineInstall: Boolean?,
    var harmfulAppDetected: Boolean?,
    var blacklistedDevice: Boolean?,
    var developerOptionsEnabled: Boolean?,
    var usbDebugging: Boolean?,
    var wirelessDebugging: Boolean?,
    var unsecuredWifi: Boolean?,
    var keyloggerDetected: Boolean?,
    var ruleAction: RuleAction?,
    val riskScores: Map<String, Any>? = null,
    val riskReasonCodes: List<String>? = null,
    val behaviourInsights: Map<String, Any>? = null,
    var additionalData: Map<String,String>? = null
) {
    /**
     * Marked transient so serializers that honour transient fields skip the seal.
     */
    @Transient
    internal var integritySeal: ByteArray = byteArrayOf()

    /**
     * Runs after every constructor parameter is assigned, so the seal is computed from the values
     * passed in at construction.
     */
    init {
        integritySeal = IntelligenceSigner.sign(this)
    }

    // Compares the stored seal with a freshly computed one in constant time.
    internal fun verifyIntegrity(): Boolean {
        val seal = integritySeal ?: return false
        if (seal.isEmpty()) return false
        val expected = IntelligenceSigner.sign(this) ?: return false
        if (seal.size != expected.size) return false
        var diff = 0
        // Each byte pair's XOR is ORed into diff, so one mismatch, such as 0x0F against 0x0B
        // giving 0x04, keeps diff nonzero while the loop still visits every index.
        for (i in seal.indices) diff = diff or (seal[i].toInt() xor expected[i].toInt())
        return diff == 0
    }
}
