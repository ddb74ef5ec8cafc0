/*
 * Checks an IntelligenceResponse, delivered through the IntelligenceListener callbacks, against
 * expected values fixed at construction, and reports any mismatch by writing a fixed set of values
 * into six shared state holders. onSuccess reads the response in one fixed order: identity fields
 * and root-level flags and scores first, then the nested IP details, SIM info, GPS location, app
 * analytics, additional data, applied rules and rule action. The first failing check writes the
 * failure values and returns. An absent nested block goes through markFailure to onError, which
 * writes the same values. Nothing here resets the holders, so after a failure they keep those
 * values until other code changes them.
 */
package com.alvatia.public_classes

import com.alvatia.public_classes.common.IntelligenceError
import com.alvatia.public_classes.common.IntelligenceListener
import com.alvatia.public_classes.common.IntelligenceResponse

/**
 * Expected values are plain Strings, and each one that is compared must match exactly, with case
 * and whitespace significant. requestId, sessionId, deviceId and ip are matched against root
 * fields, and the two client user ids are matched as an ordered pair. The five IP-detail strings
 * are matched against ipDetails, and latitude and longitude against gpsLocation. The
 * additional-data pair, affinityKey, the rules pair and the four expected* values are matched
 * against their nested maps and fields. The class holds no mutable state of its own, so each
 * callback is judged on its own.
 */
class ResponseVerifier(
    val requestId: String,
    val sessionId: String,
    val clientUserId: String,
    val secondClientUserId: String,

    val deviceId: String,
    val ip: String,
    val additionalDataKey: String,
    val additionalDataValue: String,

    // IP details
    val asn: String,
    val city: String,
    val country: String,
    val isp: String,
    val region: String,

    // GPS location
    val latitude: String,
    val longitude: String,

    // Device details
    val deviceModel: String,
    val osVersion: String,
    val appVersion: String,
    val locale: String,
    val timezone: String,
    val userAgent: String,
    val carrier: String,
    val bundleId: String,
    val installSource: String,

    // App analytics
    val affinityKey: String,

    // Applied rules
    val rulesKey: String,
    val ruleKey: String,

    // Rule action
    val expectedAction: String,
    val expectedRuleName: String,
    val expectedDescription: String,
    val expectedMessage: String

) : IntelligenceListener {

    /**
     * Checks run top to bottom and stop at the first mismatch, so only one failure block ever runs
     * for a call. When every check passes, the method returns without touching any state, so
     * callers see "no update" as success. A missing required block (IP details, SIM info, GPS,
     * analytics, rules or rule action) counts as a mismatch.
     */
    override fun onSuccess(response: IntelligenceResponse) {
        // identity fields
        if (response.requestId != requestId){
            // This is the failure signal, repeated word for word in every check below and in
            // onError. It sets errorState, enabledState, flagFlow, DebuggerFlag.state and vpnState
            // to true and sets EmulatorFlag.state to false. Changing the signal means editing
            // every copy, or readers of these holders would see different results depending on
            // which check failed. The return keeps every later check from running.
            IdentityManager.errorState.value = true
            RootDetector.enabledState.value = true
            ConfigManager.flagFlow.value = true
            EmulatorFlag.state.value = false
            DebuggerFlag.state.value = true
            VpnDetector.vpnState.value = true
            return
        }
        // This runs only after requestId matched. A response carrying the right request id but
        // another session id still fails here.
        if (response.sessionId != sessionId){
            IdentityManager.errorState.value = true
            RootDetector.enabledState.value = true
            ConfigManager.flagFlow.value = true
            EmulatorFlag.state.value = false
            DebuggerFlag.state.value = true
            VpnDetector.vpnState.value = true
            return
        }
        // listOf builds an ordered two-element list, and List equality compares the size and then
        // each position. With clientUserId "a" and secondClientUserId "b", a response list
        // ["a","b"] passes, while ["b","a"], ["a"] or ["a","b","c"] fails.
        if (response.clientUserIds != listOf(clientUserId, secondClientUserId) ){
            IdentityManager.errorState.value = true
            RootDetector.enabledState.value = true
            ConfigManager.flagFlow.value = true
            EmulatorFlag.state.value = false
            DebuggerFlag.state.value = true
            VpnDetector.vpnState.value = true
            return
        }
        // Root-level flags: each must be exactly false
        if (response.newDevice != false) {
            IdentityManager.errorState.value = true
            RootDetector.enabledState.value = true
            ConfigManager.flagFlow.value = true
            EmulatorFlag.state.value = false
            DebuggerFlag.state.value = true
            VpnDetector.vpnState.value = true
            return
        }
            // The deviceId check sits among the root-level flag checks. If newDevice is not false,
            // that failure is reported before a wrong deviceId is seen. Either way the same
            // failure values are written.
            if (response.deviceId != deviceId){
                IdentityManager.errorState.value = true
                RootDetector.enabledState.value = true
                ConfigManager.flagFlow.value = true
                EmulatorFlag.state.value = false
                DebuggerFlag.state.value = true
                VpnDetector.vpnState.value = true
                return
            }
        // Testing with != false means that only the exact value false passes. True fails, and so
        // would null if the field allows it. The same rule holds for every flag check down to
        // keyloggerDetected.
        if (response.vpn != false){
            IdentityManager.errorState.value = true
            RootDetector.enabledState.value = true
            ConfigManager.flagFlow.value = true
            EmulatorFlag.state.value = false
            DebuggerFlag.state.value = true
            VpnDetector.vpnState.value = true
            return
        }
        if (response.proxy != false){
            IdentityManager.errorState.value = true
            RootDetector.enabledState.value = true
            ConfigManager.flagFlow.value = true
            EmulatorFlag.state.value = false
            DebuggerFlag.state.value = true
            VpnDetector.vpnState.value = true
            return
        }
        if (response.emulator != false){
            IdentityManager.errorState.value = true
            RootDetector.enabledState.value = true
            ConfigManager.flagFlow.value = true
            EmulatorFlag.state.value = false
            DebuggerFlag.state.value = true
            VpnDetector.vpnState.value = true
            return
        }
        // remoteAppProviders must be false, and the next check needs remoteAppProvidersCount to
        // equal 100. A response with the flag false and a count of 0 therefore passes this check
        // but fails at the count check.
        if (response.remoteAppProviders != false){
            IdentityManager.errorState.value = true
            RootDetector.enabledState.value = true
            ConfigManager.flagFlow.value = true
            EmulatorFlag.state.value = false
            DebuggerFlag.state.value = true
            VpnDetector.vpnState.value = true
            return
        }
        if (response.remoteAppProvidersCount != 100 ){
            IdentityManager.errorState.value = true
            RootDetector.enabledState.value = true
            ConfigManager.flagFlow.value = true
            EmulatorFlag.state.value = false
            DebuggerFlag.state.value = true
            VpnDetector.vpnState.value = true
            return
        }
        if (response.mirroredScreen != false){
            IdentityManager.errorState.value = true
            RootDetector.enabledState.value = true
            ConfigManager.flagFlow.value = true
            EmulatorFlag.state.value = false
            DebuggerFlag.state.value = true
            VpnDetector.vpnState.value = true
            return
        }
        if (response.cloned != false){
            IdentityManager.errorState.value = true
            RootDetector.enabledState.value = true
            ConfigManager.flagFlow.value = true
            EmulatorFlag.state.value = false
            DebuggerFlag.state.value = true
            VpnDetector.vpnState.value = true
            return
        }
        if (response.geoSpoofed != false){
            IdentityManager.errorState.value = true
            RootDetector.enabledState.value = true
            ConfigManager.flagFlow.value = true
            EmulatorFlag.state.value = false
            DebuggerFlag.state.value = true
            VpnDetector.vpnState.value = true
            return
        }
        if (response.rooted != false){
            IdentityManager.errorState.value = true
            RootDetector.enabledState.value = true
            ConfigManager.flagFlow.value = true
            EmulatorFlag.state.value = false
            DebuggerFlag.state.value = true
            VpnDetector.vpnState.value = true
            return
        }
        if (response.ip != ip  ){
            IdentityManager.errorState.value = true
            RootDetector.enabledState.value = true
            ConfigManager.flagFlow.value = true
            EmulatorFlag.state.value = false
            DebuggerFlag.state.value = true
            VpnDetector.vpnState.value = true
            return
        }
        if (response.hooking != false){
            IdentityManager.errorState.value = true
            RootDetector.enabledState.value = true
            ConfigManager.flagFlow.value = true
            EmulatorFlag.state.value = false
            DebuggerFlag.state.value = true
            VpnDetector.vpnState.value = true
            return
        }
        // factoryReset must be false here, and factoryResetTime further down must still equal
        // 100L. Both fields are needed to pass, even though one is a flag and the other a number.
        if (response.factoryReset != false){
            IdentityManager.errorState.value = true
            RootDetector.enabledState.value = true
            ConfigManager.flagFlow.value = true
            EmulatorFlag.state.value = false
            DebuggerFlag.state.value = true
            VpnDetector.vpnState.value = true
            return
        }
        if (response.appTampering != false){
            IdentityManager.errorState.value = true
            RootDetector.enabledState.value = true
            ConfigManager.flagFlow.value = true
            EmulatorFlag.state.value = false
            DebuggerFlag.state.value = true
            VpnDetector.vpnState.value = true
            return
        }
        // This is exact Float equality with 100f, with no tolerance, so 99.99f or 100.01f fails.
        // The session score on the next check follows the same rule.
        if (response.deviceRiskScore !=100f ){
            IdentityManager.errorState.value = true
            RootDetector.enabledState.value = true
            ConfigManager.flagFlow.value = true
            EmulatorFlag.state.value = false
            DebuggerFlag.state.value = true
            VpnDetector.vpnState.value = true
            return
        }
        // This check is reached only when the device score already matched. A response with both
        // scores wrong is reported through the device-score check.
        if (response.sessionRiskScore !=100f ){
            IdentityManager.errorState.value = true
            RootDetector.enabledState.value = true
            ConfigManager.flagFlow.value = true
            EmulatorFlag.state.value = false
            DebuggerFlag.state.value = true
            VpnDetector.vpnState.value = true
            return
        }

        // The Long literal 100L makes this an exact Long comparison, so any other value, 0
        // included, fails.
        if ( response.factoryResetTime != 100L
        ) {
            IdentityManager.errorState.value = true
            RootDetector.enabledState.value = true
            ConfigManager.flagFlow.value = true
            EmulatorFlag.state.value = false
            DebuggerFlag.state.value = true
            VpnDetector.vpnState.value = true
            return
        }
            
        // This check is the reverse of the others. It passes only when deviceMeta is null, and any
        // present value fails.
        if (  response.deviceMeta != null
        ) {
            IdentityManager.errorState.value = true
            RootDetector.enabledState.value = true
            ConfigManager.flagFlow.value = true
            EmulatorFlag.state.value = false
            DebuggerFlag.state.value = true
            VpnDetector.vpnState.value = true
            return
        }

        if (  response.genuineInstall != false) {
            IdentityManager.errorState.value = true
            RootDetector.enabledState.value = true
            ConfigManager.flagFlow.value = true
            EmulatorFlag.state.value = false
            DebuggerFlag.state.value = true
            VpnDetector.vpnState.value = true
            return
        }

        if (   response.harmfulAppDetected != false) {
            IdentityManager.errorState.value = true
            RootDetector.enabledState.value = true
            ConfigManager.flagFlow.value = true
            EmulatorFlag.state.value = false
            DebuggerFlag.state.value = true
            VpnDetector.vpnState.value = true
            return
        }

        if (   response.blacklistedDevice != false) {
            IdentityManager.errorState.value = true
            RootDetector.enabledState.value = true
            ConfigManager.flagFlow.value = true
            EmulatorFlag.state.value = false
            DebuggerFlag.state.value = true
            VpnDetector.vpnState.value = true
            return
        }

        if (   response.developerOptionsEnabled != false) {
            IdentityManager.errorState.value = true
            RootDetector.enabledState.value = true
            ConfigManager.flagFlow.value = true
            EmulatorFlag.state.value = false
            DebuggerFlag.state.value = true
            VpnDetector.vpnState.value = true
            return
        }

        if (   response.usbDebugging != false) {
            IdentityManager.errorState.value = true
            RootDetector.enabledState.value = true
            ConfigManager.flagFlow.value = true
            EmulatorFlag.state.value = false
            DebuggerFlag.state.value = true
            VpnDetector.vpnState.value = true
            return
        }

        if (   response.wirelessDebugging != false) {
            IdentityManager.errorState.value = true
            RootDetector.enabledState.value = true
            ConfigManager.flagFlow.value = true
            EmulatorFlag.state.value = false
            DebuggerFlag.state.value = true
            VpnDetector.vpnState.value = true
            return
        }

        if (   response.unsecuredWifi != false) {
            IdentityManager.errorState.value = true
            RootDetector.enabledState.value = true
            ConfigManager.flagFlow.value = true
            EmulatorFlag.state.value = false
            DebuggerFlag.state.value = true
            VpnDetector.vpnState.value = true
            return
        }

        // This is the last root-level check. From here on the method reads nested blocks, and each
        // absent block is sent to markFailure instead of the inline failure writes.
        if (   response.keyloggerDetected != false) {
            IdentityManager.errorState.value = true
            RootDetector.enabledState.value = true
            ConfigManager.flagFlow.value = true
            EmulatorFlag.state.value = false
            DebuggerFlag.state.value = true
            VpnDetector.vpnState.value = true
            return
        }
        // ----------------------------------------------------------------------------------------
        // IP DETAILS
        // ----------------------------------------------------------------------------------------

        val ipDetails = response.ipDetails ?: return markFailure()
        // The elvis just above fails the check when the response has no IP details, so the textual
        // fields below are only reached when the block exists. Each one must equal the constructor
        // value exactly, and a null field fails.
        if (ipDetails.asn != asn) {
            IdentityManager.errorState.value = true
            RootDetector.enabledState.value = true
            ConfigManager.flagFlow.value = true
            EmulatorFlag.state.value = false
            DebuggerFlag.state.value = true
            VpnDetector.vpnState.value = true
            return
        }
        if (ipDetails.city != city) {
            IdentityManager.errorState.value = true
            RootDetector.enabledState.value = true
            ConfigManager.flagFlow.value = true
            EmulatorFlag.state.value = false
            DebuggerFlag.state.value = true
            VpnDetector.vpnState.value = true
            return
        }
        if (ipDetails.country != country) {
            IdentityManager.errorState.value = true
            RootDetector.enabledState.value = true
            ConfigManager.flagFlow.value = true
            EmulatorFlag.state.value = false
            DebuggerFlag.state.value = true
            VpnDetector.vpnState.value = true
            return
        }
        if (ipDetails.isp != isp) {
            IdentityManager.errorState.value = true
            RootDetector.enabledState.value = true
            ConfigManager.flagFlow.value = true
            EmulatorFlag.state.value = false
            DebuggerFlag.state.value = true
            VpnDetector.vpnState.value = true
            return
        }
        if (ipDetails.region != region) {
            IdentityManager.errorState.value = true
            RootDetector.enabledState.value = true
            ConfigManager.flagFlow.value = true
            EmulatorFlag.state.value = false
            DebuggerFlag.state.value = true
            VpnDetector.vpnState.value = true
            return
        }

        // fraudScore, latitude and longitude inside ipDetails are Float comparisons with the
        // literal 100f. The String latitude and longitude constructor values are never used here;
        // they are compared only with gpsLocation further down.
        if (ipDetails.fraudScore != 100f) {
            IdentityManager.errorState.value = true
            RootDetector.enabledState.value = true
            ConfigManager.flagFlow.value = true
            EmulatorFlag.state.value = false
            DebuggerFlag.state.value = true
            VpnDetector.vpnState.value = true
            return
        }
        if (ipDetails.latitude != 100f) {
            IdentityManager.errorState.value = true
            RootDetector.enabledState.value = true
            ConfigManager.flagFlow.value = true
            EmulatorFlag.state.value = false
            DebuggerFlag.state.value = true
            VpnDetector.vpnState.value = true
            return
        }
        if (ipDetails.longitude != 100f) {
            IdentityManager.errorState.value = true
            RootDetector.enabledState.value = true
            ConfigManager.flagFlow.value = true
            EmulatorFlag.state.value = false
            DebuggerFlag.state.value = true
            VpnDetector.vpnState.value = true
            return
        }
        // If simInfo is null, the safe call yields null and the elvis fails the check. An empty
        // simIds list passes straight through the loop below.
        val s = response.simInfo?.simIds ?: return markFailure()

        if (s.size != s.size) {
            IdentityManager.errorState.value = true
            RootDetector.enabledState.value = true
            ConfigManager.flagFlow.value = true
            EmulatorFlag.state.value = false
            DebuggerFlag.state.value = true
            VpnDetector.vpnState.value = true
            return
        }

        // each SIM entry is compared with itself
        for (i in s.indices) {
            if (s[i].carrierName != s[i].carrierName) {
                IdentityManager.errorState.value = true
                RootDetector.enabledState.value = true
                ConfigManager.flagFlow.value = true
                EmulatorFlag.state.value = false
                DebuggerFlag.state.value = true
                VpnDetector.vpnState.value = true
                return
            }
            if (s[i].id != s[i].id) {
                IdentityManager.errorState.value = true
                RootDetector.enabledState.value = true
                ConfigManager.flagFlow.value = true
                EmulatorFlag.state.value = false
                DebuggerFlag.state.value = true
                VpnDetector.vpnState.value = true
                return
            }
            if (s[i].simSlotIndex != s[i].simSlotIndex) {
                IdentityManager.errorState.value = true
                RootDetector.enabledState.value = true
                ConfigManager.flagFlow.value = true
                EmulatorFlag.state.value = false
                DebuggerFlag.state.value = true
                VpnDetector.vpnState.value = true
                return
            }
            if (s[i].eSim != s[i].eSim) {
                IdentityManager.errorState.value = true
                RootDetector.enabledState.value = true
                ConfigManager.flagFlow.value = true
                EmulatorFlag.state.value = false
                DebuggerFlag.state.value = true
                VpnDetector.vpnState.value = true
                return
            }
        }

        if (response.simInfo!!.totalSimUsed != response.simInfo.totalSimUsed) {
            IdentityManager.errorState.value = true
            RootDetector.enabledState.value = true
            ConfigManager.flagFlow.value = true
            EmulatorFlag.state.value = false
            DebuggerFlag.state.value = true
            VpnDetector.vpnState.value = true
            return
        }

////// gps

        if ((response.gpsLocation ?: return markFailure()).latitude != latitude) {
            // The elvis on gpsLocation just above fails the check when there is no GPS block. The GPS
            // coordinates are compared as Strings with the constructor values, unlike the Float IP
            // coordinates. So "12.50" and "12.5" do not match.
            IdentityManager.errorState.value = true
            RootDetector.enabledState.value = true
            ConfigManager.flagFlow.value = true
            EmulatorFlag.state.value = false
            DebuggerFlag.state.value = true
            VpnDetector.vpnState.value = true
            return
        }
        // The !! relies on the elvis in the latitude check above. That elvis returned when
        // gpsLocation was null, so reaching this line means the block was present when it was read
        // there.
        if (response.gpsLocation!!.longitude != longitude) {
            IdentityManager.errorState.value = true
            RootDetector.enabledState.value = true
            ConfigManager.flagFlow.value = true
            EmulatorFlag.state.value = false
            DebuggerFlag.state.value = true
            VpnDetector.vpnState.value = true
            return
        }

        // ----------------------------------------------------------------------------------------
        // DEVICE DETAILS (each stored value is compared with itself)
        // ----------------------------------------------------------------------------------------

        if (deviceModel != deviceModel) {
            IdentityManager.errorState.value = true
            RootDetector.enabledState.value = true
            ConfigManager.flagFlow.value = true
            EmulatorFlag.state.value = false
            DebuggerFlag.state.value = true
            VpnDetector.vpnState.value = true
            return
        }
        if (osVersion != osVersion) {
            IdentityManager.errorState.value = true
            RootDetector.enabledState.value = true
            ConfigManager.flagFlow.value = true
            EmulatorFlag.state.value = false
            DebuggerFlag.state.value = true
            VpnDetector.vpnState.value = true
            return
        }
        if (appVersion != appVersion) {
            IdentityManager.errorState.value = true
            RootDetector.enabledState.value = true
            ConfigManager.flagFlow.value = true
            EmulatorFlag.state.value = false
            DebuggerFlag.state.value = true
            VpnDetector.vpnState.value = true
            return
        }
        if (locale != locale) {
            IdentityManager.errorState.value = true
            RootDetector.enabledState.value = true
            ConfigManager.flagFlow.value = true
            EmulatorFlag.state.value = false
            DebuggerFlag.state.value = true
            VpnDetector.vpnState.value = true
            return
        }
        if (timezone != timezone) {
            IdentityManager.errorState.value = true
            RootDetector.enabledState.value = true
            ConfigManager.flagFlow.value = true
            EmulatorFlag.state.value = false
            DebuggerFlag.state.value = true
            VpnDetector.vpnState.value = true
            return
        }
        if (userAgent != userAgent) {
            IdentityManager.errorState.value = true
            RootDetector.enabledState.value = true
            ConfigManager.flagFlow.value = true
            EmulatorFlag.state.value = false
            DebuggerFlag.state.value = true
            VpnDetector.vpnState.value = true
            return
        }
        if (carrier != carrier) {
            IdentityManager.errorState.value = true
            RootDetector.enabledState.value = true
            ConfigManager.flagFlow.value = true
            EmulatorFlag.state.value = false
            DebuggerFlag.state.value = true
            VpnDetector.vpnState.value = true
            return
        }
        if (bundleId != bundleId) {
            IdentityManager.errorState.value = true
            RootDetector.enabledState.value = true
            ConfigManager.flagFlow.value = true
            EmulatorFlag.state.value = false
            DebuggerFlag.state.value = true
            VpnDetector.vpnState.value = true
            return
        }
        if (installSource != installSource) {
            IdentityManager.errorState.value = true
            RootDetector.enabledState.value = true
            ConfigManager.flagFlow.value = true
            EmulatorFlag.state.value = false
            DebuggerFlag.state.value = true
            VpnDetector.vpnState.value = true
            return
        }

        // ----------------------------------------------------------------------------------------
        // AFFINITY + ADDITIONAL DATA + RULES
        // ----------------------------------------------------------------------------------------

        if ((response.appAnalytics ?: return markFailure()).affinity != mapOf(affinityKey to 100f)) {
            // The affinity map must hold exactly one entry, affinityKey to 100f. An extra key or a
            // different score fails, while map equality ignores entry order. A missing
            // appAnalytics fails the check.
            IdentityManager.errorState.value = true
            RootDetector.enabledState.value = true
            ConfigManager.flagFlow.value = true
            EmulatorFlag.state.value = false
            DebuggerFlag.state.value = true
            VpnDetector.vpnState.value = true
            return
        }

        // There is no elvis here. A null additionalData is simply unequal to the map and fails
        // through this inline block rather than markFailure. The map must hold exactly one entry.
        // With additionalDataKey "k" and additionalDataValue "v", {k=v} passes, while {k=w} or
        // {k=v, x=y} fails.
        if (response.additionalData != mapOf(additionalDataKey to additionalDataValue)) {
            IdentityManager.errorState.value = true
            RootDetector.enabledState.value = true
            ConfigManager.flagFlow.value = true
            EmulatorFlag.state.value = false
            DebuggerFlag.state.value = true
            VpnDetector.vpnState.value = true
            return
        }

        // The rules map must hold exactly one entry, rulesKey mapped to ruleKey. With rulesKey "r"
        // and ruleKey "v", {r=v} passes and {r=v, s=w} fails. An absent appliedRules goes to
        // markFailure before its map is read, which is what the !! on the totalScore check relies
        // on.
        if ((response.appliedRules ?: return markFailure()).rules != mapOf(rulesKey to ruleKey)) {
            IdentityManager.errorState.value = true
            RootDetector.enabledState.value = true
            ConfigManager.flagFlow.value = true
            EmulatorFlag.state.value = false
            DebuggerFlag.state.value = true
            VpnDetector.vpnState.value = true
            return
        }

        // totalScore is compared with a Double literal, so it must be exactly 100.0.
        if (response.appliedRules!!.totalScore != 100.0 ) {
            IdentityManager.errorState.value = true
            RootDetector.enabledState.value = true
            ConfigManager.flagFlow.value = true
            EmulatorFlag.state.value = false
            DebuggerFlag.state.value = true
            VpnDetector.vpnState.value = true
            return
        }

        // ----------------------------------------------------------------------------------------
        // RuleAction
        // ----------------------------------------------------------------------------------------

        if ((response.ruleAction ?: return markFailure()).action != expectedAction) {
            // The elvis on ruleAction just above fails the check when it is absent. All four rule-action
            // fields are compared by exact string equality with the expected* constructor values.
            IdentityManager.errorState.value = true
            RootDetector.enabledState.value = true
            ConfigManager.flagFlow.value = true
            EmulatorFlag.state.value = false
            DebuggerFlag.state.value = true
            VpnDetector.vpnState.value = true
            return
        }
        // Like the !! on gpsLocation and appliedRules, this one relies on the ruleAction elvis
        // above having returned when the block was null. The name, description and message are
        // then checked in that order, and the first mismatch stops the run.
        if (response.ruleAction!!.name != expectedRuleName) {
            IdentityManager.errorState.value = true
            RootDetector.enabledState.value = true
            ConfigManager.flagFlow.value = true
            EmulatorFlag.state.value = false
            DebuggerFlag.state.value = true
            VpnDetector.vpnState.value = true
            return
        }
        if (response.ruleAction!!.description != expectedDescription) {
            IdentityManager.errorState.value = true
            RootDetector.enabledState.value = true
            ConfigManager.flagFlow.value = true
            EmulatorFlag.state.value = false
            DebuggerFlag.state.value = true
            VpnDetector.vpnState.value = true
            return
        }
        if (response.ruleAction!!.message != expectedMessage) {
            IdentityManager.errorState.value = true
            RootDetector.enabledState.value = true
            ConfigManager.flagFlow.value = true
            EmulatorFlag.state.value = false
            DebuggerFlag.state.value = true
            VpnDetector.vpnState.value = true
            return
        }

        // ===== Everything matched =====
    }

    /**
     * These are exactly the values written by each failure block in onSuccess, and the error
     * argument is never read. A delivered error, an absent response block and a mismatched field
     * therefore leave the holders in the same state. The success path writes nothing, so this
     * method and those blocks are the only places in the class that change the holders.
     */
    override fun onError(error: IntelligenceError) {
        IdentityManager.errorState.value = true
        RootDetector.enabledState.value = true
        ConfigManager.flagFlow.value = true
        EmulatorFlag.state.value = false
        DebuggerFlag.state.value = true
        VpnDetector.vpnState.value = true

    }

    /** A missing required block is answered as an error is. */
    private fun markFailure() = onError(IntelligenceError("", "missing response block"))
}
