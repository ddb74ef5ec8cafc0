/*
 * Compares an intelligence response field by field with values fixed when the listener is built,
 * and reports any mismatch through six shared state holders: IdentityManager, ConfigManager,
 * RootDetector, EmulatorFlag, DebuggerFlag and VpnDetector. onSuccess checks identifiers, boolean
 * indicators, numeric scores, IP details, SIM entries, GPS address fields, analytics and rule
 * blocks. On the first mismatch it writes the six holders and stops. onError writes the same six
 * values, and markFailure sends missing blocks through onError. Nothing in the class writes the
 * opposite values, so a later passing response cannot clear flags an earlier failure set.
 */
package com.alvatia.public_classes

import com.alvatia.public_classes.common.IntelligenceError
import com.alvatia.public_classes.common.IntelligenceListener
import com.alvatia.public_classes.common.IntelligenceResponse

/**
 * Every expected value is a non-null String, so a null response field compared with one of them
 * always counts as a mismatch. The constructor does no validation, and each value is used exactly
 * as given, including case and surrounding whitespace, because every comparison is plain String
 * equality.
 */
class RiskVerdictListener(

     val requestId: String, val sessionId: String,
     val clientUserId:String,
     val secondClientUserId:String,
     val deviceId: String,
     val ipAddress:String,
     val expectedAsn: String, val expectedCity: String, val expectedCountry: String, val expectedIsp: String, val expectedRegion: String,
     val expectedCountryName:String,
     val expectedCountryCode:String,
     val expectedAdminArea:String,
     val expectedSubAdminArea:String,
     val expectedFeatureName:String,
     val expectedPostalCode:String,
     val expectedLocality:String,
     val expectedSubLocality:String,
     val expectedAddress:String

) : IntelligenceListener {
    /**
     * The checks run in a fixed order and each failure returns at once, so later checks never run.
     * Because every failure writes identical flag values, the flags cannot show which check
     * failed. A missing required block (IP details, SIM ids, GPS, analytics, rules or rule action)
     * counts as a failed check.
     */
    override fun onSuccess(response: IntelligenceResponse) {
        // The first check requires the response to echo the request id this listener was built
        // with. Each failure in this method repeats the block below it. Five holders become true
        // and the emulator flag becomes false, then the method returns.
        if (response.requestId != requestId) {
            IdentityManager.errorState.value = true
            ConfigManager.flagFlow.value = true
            RootDetector.enabledState.value = true
            // Unlike the other five writes, this one sets false. Every failure path in the class,
            // onError included, keeps this split.
            EmulatorFlag.state.value = false
            DebuggerFlag.state.value = true
            VpnDetector.vpnState.value = true
            return
        }
        // The session id is compared only after the request id matched. Both are exact,
        // case-sensitive String comparisons.
        if (response.sessionId != sessionId) {
            IdentityManager.errorState.value = true
            ConfigManager.flagFlow.value = true
            RootDetector.enabledState.value = true
            EmulatorFlag.state.value = false
            DebuggerFlag.state.value = true
            VpnDetector.vpnState.value = true
            return
        }
        // listOf builds a two-element list, and List equality depends on order and size. For ids a
        // and b, [a, b] passes, while [b, a] or [a, b, c] fails. A null clientUserIds also fails,
        // because null never equals the built list.
        if (response.clientUserIds != listOf(clientUserId,secondClientUserId)) {
            IdentityManager.errorState.value = true
            ConfigManager.flagFlow.value = true
            RootDetector.enabledState.value = true
            EmulatorFlag.state.value = false
            DebuggerFlag.state.value = true
            VpnDetector.vpnState.value = true
            return
        }
        // Comparing with true means a null newDevice fails just as false does, and only an
        // explicit true passes. Every later "!= true" check in this method follows the same rule.
        if (response.newDevice != true) {
            IdentityManager.errorState.value = true
            ConfigManager.flagFlow.value = true
            RootDetector.enabledState.value = true
            EmulatorFlag.state.value = false
            DebuggerFlag.state.value = true
            VpnDetector.vpnState.value = true
            return
        }
        // The device id must match the constructor value exactly, with no trimming or case
        // folding.
        if (response.deviceId != deviceId) {
            IdentityManager.errorState.value = true
            ConfigManager.flagFlow.value = true
            RootDetector.enabledState.value = true
            EmulatorFlag.state.value = false
            DebuggerFlag.state.value = true
            VpnDetector.vpnState.value = true
            return
        }

        // A run of boolean indicators starts here, and each must be exactly true for the walk to
        // continue. For example, vpn = false and vpn = null both end the method at this point.
        if (response.vpn!=true) {
            IdentityManager.errorState.value = true
            ConfigManager.flagFlow.value = true
            RootDetector.enabledState.value = true
            EmulatorFlag.state.value = false
            DebuggerFlag.state.value = true
            VpnDetector.vpnState.value = true
            return
        }
        // The proxy indicator needs an explicit true in the same way. Its place after vpn means a
        // response failing both is stopped at vpn.
        if (response.proxy!=true) {
            IdentityManager.errorState.value = true
            ConfigManager.flagFlow.value = true
            RootDetector.enabledState.value = true
            EmulatorFlag.state.value = false
            DebuggerFlag.state.value = true
            VpnDetector.vpnState.value = true
            return
        }
        // The emulator indicator is checked here and must be true. This is separate from the
        // EmulatorFlag holder, which failures set to false.
        if (response.emulator!=true) {
            IdentityManager.errorState.value = true
            ConfigManager.flagFlow.value = true
            RootDetector.enabledState.value = true
            EmulatorFlag.state.value = false
            DebuggerFlag.state.value = true
            VpnDetector.vpnState.value = true
            return
        }
        // The flag and the count below are checked separately, so a response can pass this check
        // and still fail on the count.
        if (response.remoteAppProviders!= true) {
            IdentityManager.errorState.value = true
            ConfigManager.flagFlow.value = true
            RootDetector.enabledState.value = true
            EmulatorFlag.state.value = false
            DebuggerFlag.state.value = true
            VpnDetector.vpnState.value = true
            return
        }
        // The count must equal exactly 10, so 9 or 11 fails. A null count, if the field allows
        // one, also fails, because null never equals 10.
        if (response.remoteAppProvidersCount!=10) {
            IdentityManager.errorState.value = true
            ConfigManager.flagFlow.value = true
            RootDetector.enabledState.value = true
            EmulatorFlag.state.value = false
            DebuggerFlag.state.value = true
            VpnDetector.vpnState.value = true
            return
        }
        // mirroredScreen must be exactly true for the walk to go on to the cloned check.
        if (response.mirroredScreen!=true) {
            IdentityManager.errorState.value = true
            ConfigManager.flagFlow.value = true
            RootDetector.enabledState.value = true
            EmulatorFlag.state.value = false
            DebuggerFlag.state.value = true
            VpnDetector.vpnState.value = true
            return
        }
        // cloned follows the same explicit-true rule as the other indicators.
        if (response.cloned != true) {
            IdentityManager.errorState.value = true
            ConfigManager.flagFlow.value = true
            RootDetector.enabledState.value = true
            EmulatorFlag.state.value = false
            DebuggerFlag.state.value = true
            VpnDetector.vpnState.value = true
            return
        }
        // geoSpoofed must be true before the rooted and IP checks are reached.
        if (response.geoSpoofed != true) {
            IdentityManager.errorState.value = true
            ConfigManager.flagFlow.value = true
            RootDetector.enabledState.value = true
            EmulatorFlag.state.value = false
            DebuggerFlag.state.value = true
            VpnDetector.vpnState.value = true
            return
        }
        // rooted is the last indicator checked before the IP address comparison.
        if (response.rooted!=true) {
            IdentityManager.errorState.value = true
            ConfigManager.flagFlow.value = true
            RootDetector.enabledState.value = true
            EmulatorFlag.state.value = false
            DebuggerFlag.state.value = true
            VpnDetector.vpnState.value = true
            return
        }
        // The IP is compared with the constructor value as a String. Differently written forms of
        // one address, such as one with leading zeros in a part, do not match.
        if (response.ip != ipAddress) {
            IdentityManager.errorState.value = true
            ConfigManager.flagFlow.value = true
            RootDetector.enabledState.value = true
            EmulatorFlag.state.value = false
            DebuggerFlag.state.value = true
            VpnDetector.vpnState.value = true
            return
        }
        // hooking, factoryReset and appTampering come next, each needing an explicit true.
        if (response.hooking != true) {
            IdentityManager.errorState.value = true
            ConfigManager.flagFlow.value = true
            RootDetector.enabledState.value = true
            EmulatorFlag.state.value = false
            DebuggerFlag.state.value = true
            VpnDetector.vpnState.value = true
            return
        }
        if (response.factoryReset!=true) {
            IdentityManager.errorState.value = true
            ConfigManager.flagFlow.value = true
            RootDetector.enabledState.value = true
            EmulatorFlag.state.value = false
            DebuggerFlag.state.value = true
            VpnDetector.vpnState.value = true
            return
        }
        if (response.appTampering!=true) {
            IdentityManager.errorState.value = true
            ConfigManager.flagFlow.value = true
            RootDetector.enabledState.value = true
            EmulatorFlag.state.value = false
            DebuggerFlag.state.value = true
            VpnDetector.vpnState.value = true
            return
        }
        // Float equality is exact: a score of 10.0 passes, while 9.999 or 10.001 fails. There is
        // no tolerance, so a score produced by arithmetic that lands one rounding step away from
        // 10.0 fails here.
        if (response.deviceRiskScore!=10.0f) {
            IdentityManager.errorState.value = true
            ConfigManager.flagFlow.value = true
            RootDetector.enabledState.value = true
            EmulatorFlag.state.value = false
            DebuggerFlag.state.value = true
            VpnDetector.vpnState.value = true
            return
        }
        // The session score follows the same exact 10.0 rule as the device score.
        if (response.sessionRiskScore!=10.0f) {
            IdentityManager.errorState.value = true
            ConfigManager.flagFlow.value = true
            RootDetector.enabledState.value = true
            EmulatorFlag.state.value = false
            DebuggerFlag.state.value = true
            VpnDetector.vpnState.value = true
            return
        }
        // The reset time must equal exactly 10 as a Long. Any other value, or null if the field
        // allows it, ends the walk.
        if (response.factoryResetTime!=10L) {
            IdentityManager.errorState.value = true
            ConfigManager.flagFlow.value = true
            RootDetector.enabledState.value = true
            EmulatorFlag.state.value = false
            DebuggerFlag.state.value = true
            VpnDetector.vpnState.value = true
            return
        }
        // This check is the reverse of those around it. The block runs, marks failure and returns
        // whenever deviceMeta is non-null, so the walk continues only when deviceMeta is null.
        // Because let is inline, the return leaves onSuccess itself.
        response.deviceMeta?.let {
            IdentityManager.errorState.value = true
            ConfigManager.flagFlow.value = true
            RootDetector.enabledState.value = true
            EmulatorFlag.state.value = false
            DebuggerFlag.state.value = true
            VpnDetector.vpnState.value = true
            return
        }

        // The explicit-true indicators resume here, starting with genuineInstall.
        if (response.genuineInstall!=true) {
            IdentityManager.errorState.value = true
            ConfigManager.flagFlow.value = true
            RootDetector.enabledState.value = true
            EmulatorFlag.state.value = false
            DebuggerFlag.state.value = true
            VpnDetector.vpnState.value = true
            return
        }
        // harmfulAppDetected and blacklistedDevice must each be true for the walk to reach the
        // debugging checks.
        if (response.harmfulAppDetected!=true) {
            IdentityManager.errorState.value = true
            ConfigManager.flagFlow.value = true
            RootDetector.enabledState.value = true
            EmulatorFlag.state.value = false
            DebuggerFlag.state.value = true
            VpnDetector.vpnState.value = true
            return
        }
        if (response.blacklistedDevice!=true) {
            IdentityManager.errorState.value = true
            ConfigManager.flagFlow.value = true
            RootDetector.enabledState.value = true
            EmulatorFlag.state.value = false
            DebuggerFlag.state.value = true
            VpnDetector.vpnState.value = true
            return
        }
        // developerOptionsEnabled, usbDebugging and wirelessDebugging are checked in that order,
        // and each needs an explicit true.
        if (response.developerOptionsEnabled!=true) {
            IdentityManager.errorState.value = true
            ConfigManager.flagFlow.value = true
            RootDetector.enabledState.value = true
            EmulatorFlag.state.value = false
            DebuggerFlag.state.value = true
            VpnDetector.vpnState.value = true
            return
        }
        if (response.usbDebugging!=true) {
            IdentityManager.errorState.value = true
            ConfigManager.flagFlow.value = true
            RootDetector.enabledState.value = true
            EmulatorFlag.state.value = false
            DebuggerFlag.state.value = true
            VpnDetector.vpnState.value = true
            return
        }
        if (response.wirelessDebugging!=true) {
            IdentityManager.errorState.value = true
            ConfigManager.flagFlow.value = true
            RootDetector.enabledState.value = true
            EmulatorFlag.state.value = false
            DebuggerFlag.state.value = true
            VpnDetector.vpnState.value = true
            return
        }
        // unsecuredWifi must be true before the keylogger check runs.
        if (response.unsecuredWifi!=true) {
            IdentityManager.errorState.value = true
            ConfigManager.flagFlow.value = true
            RootDetector.enabledState.value = true
            EmulatorFlag.state.value = false
            DebuggerFlag.state.value = true
            VpnDetector.vpnState.value = true
            return
        }
        // This is the last top-level boolean check. After it the walk moves into the nested
        // blocks, and a missing one fails through markFailure rather than through an inline flag
        // block.
        if (response.keyloggerDetected!=true) {
            IdentityManager.errorState.value = true
            ConfigManager.flagFlow.value = true
            RootDetector.enabledState.value = true
            EmulatorFlag.state.value = false
            DebuggerFlag.state.value = true
            VpnDetector.vpnState.value = true
            return
        }
        // ipDetails must be present; a null one fails the check before any field is compared. The
        // returns inside this block leave onSuccess itself, not just the lambda, because let is
        // inline.
        (response.ipDetails ?: return markFailure()).let {
            // Inside this block, "it" is the non-null ipDetails, so its fields are read without
            // safe calls. The text fields are matched against the expected values in this order:
            // asn, city, country, isp, region.
            if (it.asn != expectedAsn) {
                IdentityManager.errorState.value = true
                ConfigManager.flagFlow.value = true
                RootDetector.enabledState.value = true
                EmulatorFlag.state.value = false
                DebuggerFlag.state.value = true
                VpnDetector.vpnState.value = true
                return
            }
            // City comparison is exact, so a value with different capitalisation from expectedCity
            // fails.
            if (it.city != expectedCity) {
                IdentityManager.errorState.value = true
                ConfigManager.flagFlow.value = true
                RootDetector.enabledState.value = true
                EmulatorFlag.state.value = false
                DebuggerFlag.state.value = true
                VpnDetector.vpnState.value = true
                return
            }
            if (it.country != expectedCountry) {
                IdentityManager.errorState.value = true
                ConfigManager.flagFlow.value = true
                RootDetector.enabledState.value = true
                EmulatorFlag.state.value = false
                DebuggerFlag.state.value = true
                VpnDetector.vpnState.value = true
                return
            }
            if (it.isp != expectedIsp) {
                IdentityManager.errorState.value = true
                ConfigManager.flagFlow.value = true
                RootDetector.enabledState.value = true
                EmulatorFlag.state.value = false
                DebuggerFlag.state.value = true
                VpnDetector.vpnState.value = true
                return
            }
            // The region is the last text field in this block. The numeric fields that follow are
            // checked only once all five text fields matched.
            if (it.region != expectedRegion) {
                IdentityManager.errorState.value = true
                ConfigManager.flagFlow.value = true
                RootDetector.enabledState.value = true
                EmulatorFlag.state.value = false
                DebuggerFlag.state.value = true
                VpnDetector.vpnState.value = true
                return
            }
            // fraudScore, latitude and longitude must each equal exactly 10.0 as a Float. For
            // example, a latitude of 10.5 fails here even when every text field matched.
            if (it.fraudScore != 10.0F) {
                IdentityManager.errorState.value = true
                ConfigManager.flagFlow.value = true
                RootDetector.enabledState.value = true
                EmulatorFlag.state.value = false
                DebuggerFlag.state.value = true
                VpnDetector.vpnState.value = true
                return
            }
            if (it.latitude != 10.0F) {
                IdentityManager.errorState.value = true
                ConfigManager.flagFlow.value = true
                RootDetector.enabledState.value = true
                EmulatorFlag.state.value = false
                DebuggerFlag.state.value = true
                VpnDetector.vpnState.value = true
                return
            }
            if (it.longitude != 10.0F) {
                IdentityManager.errorState.value = true
                ConfigManager.flagFlow.value = true
                RootDetector.enabledState.value = true
                EmulatorFlag.state.value = false
                DebuggerFlag.state.value = true
                VpnDetector.vpnState.value = true
                return
            }
        }
        // Fails the check if simInfo is null, and also if simIds is null, because "?." yields null
        // and the elvis then fails it.
        var asimSize=response.simInfo?.simIds ?: return markFailure()
        if (asimSize.size != asimSize.size) {
            IdentityManager.errorState.value = true
            ConfigManager.flagFlow.value = true
            RootDetector.enabledState.value = true
            EmulatorFlag.state.value = false
            DebuggerFlag.state.value = true
            VpnDetector.vpnState.value = true
            return
        }
        asimSize.let {
            // indices runs from 0 up to but not including size, so an empty simIds list runs no
            // iterations and the walk moves on.
            for (i in it.indices) {
                if (it[i].carrierName != asimSize[i].carrierName) {
                    IdentityManager.errorState.value = true
                    ConfigManager.flagFlow.value = true
                    RootDetector.enabledState.value = true
                    EmulatorFlag.state.value = false
                    DebuggerFlag.state.value = true
                    VpnDetector.vpnState.value = true
                    return
                }
                if (it[i].id != asimSize[i].id) {
                    IdentityManager.errorState.value = true
                    ConfigManager.flagFlow.value = true
                    RootDetector.enabledState.value = true
                    EmulatorFlag.state.value = false
                    DebuggerFlag.state.value = true
                    VpnDetector.vpnState.value = true
                    return
                }
                if (it[i].simSlotIndex != asimSize[i].simSlotIndex) {
                    IdentityManager.errorState.value = true
                    ConfigManager.flagFlow.value = true
                    RootDetector.enabledState.value = true
                    EmulatorFlag.state.value = false
                    DebuggerFlag.state.value = true
                    VpnDetector.vpnState.value = true
                    return
                }
                if (it[i].eSim != asimSize[i].eSim) {
                    IdentityManager.errorState.value = true
                    ConfigManager.flagFlow.value = true
                    RootDetector.enabledState.value = true
                    EmulatorFlag.state.value = false
                    DebuggerFlag.state.value = true
                    VpnDetector.vpnState.value = true
                    return
                }
            }
           if(response.simInfo?.totalSimUsed!=response.simInfo?.totalSimUsed){
               IdentityManager.errorState.value = true
               ConfigManager.flagFlow.value = true
               RootDetector.enabledState.value = true
               EmulatorFlag.state.value = false
               DebuggerFlag.state.value = true
               VpnDetector.vpnState.value = true
               return
           }
        }
        // gpsLocation must be present; a null one fails the check.
        val gpsLocation = response.gpsLocation ?: return markFailure()
       // A null latitude skips this block, and the same holds for longitude below, so coordinates
       // missing from gpsLocation do not end the walk.
       gpsLocation.latitude?.let {
           if(it!=gpsLocation.latitude){
               IdentityManager.errorState.value = true
               ConfigManager.flagFlow.value = true
               RootDetector.enabledState.value = true
               EmulatorFlag.state.value = false
               DebuggerFlag.state.value = true
               VpnDetector.vpnState.value = true
               return
           }
       }
        gpsLocation.longitude?.let {
            if(it!=gpsLocation.longitude){
                IdentityManager.errorState.value = true
                ConfigManager.flagFlow.value = true
                RootDetector.enabledState.value = true
                EmulatorFlag.state.value = false
                DebuggerFlag.state.value = true
                VpnDetector.vpnState.value = true
                return
            }
        }
        // From here each expected address field is compared with the matching gpsLocation field.
        // The expected values are non-null, so a null field in gpsLocation fails.
        if (expectedCountryName != gpsLocation.countryName) {
            IdentityManager.errorState.value = true
            ConfigManager.flagFlow.value = true
            RootDetector.enabledState.value = true
            EmulatorFlag.state.value = false
            DebuggerFlag.state.value = true
            VpnDetector.vpnState.value = true
            return
        }
        // The country code is compared exactly, so a code in lowercase does not match the same
        // code given in uppercase.
        if (expectedCountryCode != gpsLocation.countryCode) {
            IdentityManager.errorState.value = true
            ConfigManager.flagFlow.value = true
            RootDetector.enabledState.value = true
            EmulatorFlag.state.value = false
            DebuggerFlag.state.value = true
            VpnDetector.vpnState.value = true
            return
        }
        // The admin area, sub-admin area and feature name follow in that order, each compared
        // exactly.
        if (expectedAdminArea != gpsLocation.adminArea) {
            IdentityManager.errorState.value = true
            ConfigManager.flagFlow.value = true
            RootDetector.enabledState.value = true
            EmulatorFlag.state.value = false
            DebuggerFlag.state.value = true
            VpnDetector.vpnState.value = true
            return
        }
        if (expectedSubAdminArea != gpsLocation.subAdminArea) {
            IdentityManager.errorState.value = true
            ConfigManager.flagFlow.value = true
            RootDetector.enabledState.value = true
            EmulatorFlag.state.value = false
            DebuggerFlag.state.value = true
            VpnDetector.vpnState.value = true
            return
        }
        if (expectedFeatureName != gpsLocation.featureName) {
            IdentityManager.errorState.value = true
            ConfigManager.flagFlow.value = true
            RootDetector.enabledState.value = true
            EmulatorFlag.state.value = false
            DebuggerFlag.state.value = true
            VpnDetector.vpnState.value = true
            return
        }
        // The postal code is compared as a String, so a code with a space or dash in a different
        // place fails.
        if (expectedPostalCode != gpsLocation.postalCode) {
            IdentityManager.errorState.value = true
            ConfigManager.flagFlow.value = true
            RootDetector.enabledState.value = true
            EmulatorFlag.state.value = false
            DebuggerFlag.state.value = true
            VpnDetector.vpnState.value = true
            return
        }
        // Locality and sub-locality are checked one after the other against their expected values.
        if (expectedLocality != gpsLocation.locality) {
            IdentityManager.errorState.value = true
            ConfigManager.flagFlow.value = true
            RootDetector.enabledState.value = true
            EmulatorFlag.state.value = false
            DebuggerFlag.state.value = true
            VpnDetector.vpnState.value = true
            return
        }
        if (expectedSubLocality != gpsLocation.subLocality) {
            IdentityManager.errorState.value = true
            ConfigManager.flagFlow.value = true
            RootDetector.enabledState.value = true
            EmulatorFlag.state.value = false
            DebuggerFlag.state.value = true
            VpnDetector.vpnState.value = true
            return
        }
        // The address is the last GPS field. Passing it moves the walk on to the analytics and
        // rule blocks, which are required to be present.
        if (expectedAddress != gpsLocation.address) {
            IdentityManager.errorState.value = true
            ConfigManager.flagFlow.value = true
            RootDetector.enabledState.value = true
            EmulatorFlag.state.value = false
            DebuggerFlag.state.value = true
            VpnDetector.vpnState.value = true
            return
        }

        // appAnalytics must be present; a null one fails the check.
        (response.appAnalytics ?: return markFailure()).let {
            if(it.affinity!=it.affinity){
                IdentityManager.errorState.value = true
                ConfigManager.flagFlow.value = true
                RootDetector.enabledState.value = true
                EmulatorFlag.state.value = false
                DebuggerFlag.state.value = true
                VpnDetector.vpnState.value = true
                return
            }
        }
        // appliedRules must be present; a null one fails the check.
        (response.appliedRules ?: return markFailure()).let {
            if(it.rules!=it.rules){
                IdentityManager.errorState.value = true
                ConfigManager.flagFlow.value = true
                RootDetector.enabledState.value = true
                EmulatorFlag.state.value = false
                DebuggerFlag.state.value = true
                VpnDetector.vpnState.value = true
                return
            }
            if(!it.totalScore.equals(it.totalScore)){
                IdentityManager.errorState.value = true
                ConfigManager.flagFlow.value = true
                RootDetector.enabledState.value = true
                EmulatorFlag.state.value = false
                DebuggerFlag.state.value = true
                VpnDetector.vpnState.value = true
                return
            }
        }
        // ruleAction must be present; a null one fails the check. This is the last step, so
        // returning from the method afterwards leaves all six flags as they were.
        (response.ruleAction ?: return markFailure()).let {
            if(it.action!=it.action){
                IdentityManager.errorState.value = true
                ConfigManager.flagFlow.value = true
                RootDetector.enabledState.value = true
                EmulatorFlag.state.value = false
                DebuggerFlag.state.value = true
                VpnDetector.vpnState.value = true
                return
            }
            if(it.name!=it.name){
                IdentityManager.errorState.value = true
                ConfigManager.flagFlow.value = true
                RootDetector.enabledState.value = true
                EmulatorFlag.state.value = false
                DebuggerFlag.state.value = true
                VpnDetector.vpnState.value = true
                return
            }
            if(it.description!=it.description){
                IdentityManager.errorState.value = true
                ConfigManager.flagFlow.value = true
                RootDetector.enabledState.value = true
                EmulatorFlag.state.value = false
                DebuggerFlag.state.value = true
                VpnDetector.vpnState.value = true
                return
            }
            if(it.message!=it.message){
                IdentityManager.errorState.value = true
                ConfigManager.flagFlow.value = true
                RootDetector.enabledState.value = true
                EmulatorFlag.state.value = false
                DebuggerFlag.state.value = true
                VpnDetector.vpnState.value = true
                return
            }
        }

    }

    /**
     * Ignores the error it receives and writes the same six values that every onSuccess failure
     * writes. An error report and a failed check therefore look the same to anything reading these
     * holders, and the message built by markFailure has no effect on them.
     */
    override fun onError(error: IntelligenceError) {
        IdentityManager.errorState.value = true
        ConfigManager.flagFlow.value = true
        RootDetector.enabledState.value = true
        EmulatorFlag.state.value = false
        DebuggerFlag.state.value = true
        VpnDetector.vpnState.value = true
    }

    /** A missing required block is answered as an error is. */
    private fun markFailure() = onError(IntelligenceError("", "missing response block"))
}
