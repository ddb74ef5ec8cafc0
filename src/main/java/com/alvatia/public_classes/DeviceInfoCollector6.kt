package com.alvatia.public_classes

import kotlinx.coroutines.coroutineScope

/**
 * Gathers device values and checks. Plain getters hand DeviceIdUtils.resolve only the app id and
 * a fallback, while the check getters hand DeviceIdUtils.runTraced the whole request.
 */
class DeviceInfoCollector6(
    private val holder: RootParamsCollector,
    private val request: AppContext,
) {

    suspend fun getBatteryLevel(): Any? {
        val appId = request.appId
        // The third argument is a fallback shaped like the result: an empty string for text
        // values, false for flags, and an empty list or map for collection values.
        return DeviceIdUtils.resolve("getBatteryLevel", appId, "", DeviceInfoSupplier(holder, 2))
    }

    suspend fun isCloned(): Any? {
        // Only the check getters read holder.lazyRootChecker; the plain getters pass holder itself
        // to their task.
        val svc = holder.lazyRootChecker.value
        val ctx = request
        return DeviceIdUtils.runTraced("isCloned", request) { coroutineScope(KycCheckCoroutine(svc, ctx, null, 2)) }
    }

    suspend fun getBatteryTemperature(): Any? {
        val appId = request.appId
        // Many getters build SignalReader and differ only in the trailing integer, so that
        // integer is what tells these calls apart; keep each one distinct.
        return DeviceIdUtils.resolve("getBatteryTemperature", appId, "", SignalReader(holder, 1))
    }

    suspend fun isDebugApp(): Any? {
        val appId = request.appId
        return DeviceIdUtils.resolve("isDebugApp", appId, false, SignalReader(holder, 3))
    }

    suspend fun getBatteryVoltage(): Any? {
        val appId = request.appId
        return DeviceIdUtils.resolve("getBatteryVoltage", appId, "", SignalReader(holder, 5))
    }

    suspend fun isDebuggerAttached(): Any? {
        val appId = request.appId
        return DeviceIdUtils.resolve("isDebuggerAttached", appId, false, SignalReader(holder, 7))
    }

    /* Not in the build: needs KycCheckCoroutine's check 3 (a note there: its isVpnOrProxy detector exists nowhere); runCheck is DeviceIdUtils.runTraced -- the isEmulator check of the whole request
    suspend fun isEmulator(): Any? {
        val svc = holder.lazyRootChecker.value
        val ctx = request
        return runCheck("isEmulator", request, KycCheckCoroutine(svc, ctx, null, 3))
    }
    */

    suspend fun getCameraList(): Any? {
        val appId = request.appId
        // DeviceInfoCollector9 is the only task type here that also receives request, not just
        // holder.
        return DeviceIdUtils.resolve("getCameraList", appId, emptyList<String>(), DeviceInfoCollector9(holder, request, 0))
    }

    /* Not in the build: needs KycCheckCoroutine's check 5 (a note there: its DebuggerFlag(context) is not the build's DebuggerFlag); runCheck is DeviceIdUtils.runTraced -- the isProxyEnabled check of the whole request
    suspend fun isProxyEnabled(): Any? {
        val svc = holder.lazyRootChecker.value
        val ctx = request
        return runCheck("isProxyEnabled", request, KycCheckCoroutine(svc, ctx, null, 5))
    }
    */

    suspend fun isRemoteControlProvider(): Any? {
        val svc = holder.lazyRootChecker.value
        val ctx = request
        // FeatureCheck is built without the extra null that KycCheckCoroutine receives.
        return DeviceIdUtils.runTraced("isRemoteControlProvider", request) { FeatureCheck(svc, ctx, 2)() }
    }

    suspend fun co1b4e(): Any? {
        val appId = request.appId
        return DeviceIdUtils.resolve("co1b4e", appId, "", SignalReader(holder, 11))
    }

    suspend fun isScreenBeingMirrored(): Any? {
        val svc = holder.lazyRootChecker.value
        val ctx = request
        return DeviceIdUtils.runTraced("isScreenBeingMirrored", request) { FeatureCheck(svc, ctx, 1)() }
    }

    /* Not in the build: needs KycCheckCoroutine's check 6 (a note there: its SuspendTaskRunner is kept out); runCheck is DeviceIdUtils.runTraced -- the isSuspiciousFactoryReset check of the whole request
    suspend fun isSuspiciousFactoryReset(): Any? {
        val svc = holder.lazyRootChecker.value
        val ctx = request
        return runCheck("isSuspiciousFactoryReset", request, KycCheckCoroutine(svc, ctx, null, 6))
    }
    */

    suspend fun co2b4e(): Any? {
        val appId = request.appId
        return DeviceIdUtils.resolve("co2b4e", appId, "", SignalReader(holder, 14))
    }

    suspend fun isVoIpAppsOnCall(): Any? {
        val appId = request.appId
        return DeviceIdUtils.resolve("isVoIpAppsOnCall", appId, false, SignalReader(holder, 17))
    }

    suspend fun co3b4e(): Any? {
        val appId = request.appId
        return DeviceIdUtils.resolve("co3b4e", appId, "", SignalReader(holder, 18))
    }

    suspend fun isVpnEnabled(): Any? {
        val svc = holder.lazyRootChecker.value
        val ctx = request
        return DeviceIdUtils.runTraced("isVpnEnabled", request) { FeatureCheck(svc, ctx, 0)() }
    }

    suspend fun getAccessibilityServiceInfo(): Any? {
        val appId = request.appId
        return DeviceIdUtils.resolve("getAccessibilityServiceInfo", appId, ArrayList<String>(), SignalReader(holder, 20))
    }

    suspend fun getCPUCount(): Any? {
        val appId = request.appId
        return DeviceIdUtils.resolve("getCPUCount", appId, "", SignalReader(holder, 22))
    }

    suspend fun isWirelessDebuggingEnabled(): Any? {
        val appId = request.appId
        return DeviceIdUtils.resolve("isWirelessDebuggingEnabled", appId, false, SignalReader(holder, 24))
    }

    suspend fun getAdsId(): Any? {
        val appId = request.appId
        return DeviceIdUtils.resolve("getAdsId", appId, "", DeviceInfoCollector9(holder, request, 1))
    }

    suspend fun getCPUHash(): Any? {
        val appId = request.appId
        return DeviceIdUtils.resolve("getCPUHash", appId, "", SignalReader(holder, 26))
    }

    suspend fun getKernelArch(): Any? {
        val appId = request.appId
        return DeviceIdUtils.resolve("getKernelArch", appId, "", SignalReader(holder, 28))
    }

    suspend fun getAirplaneModeChanged(): Any? {
        val appId = request.appId
        // The fallback is a new empty HashMap on every call, so no map instance is shared between
        // results.
        return DeviceIdUtils.resolve("getAirplaneModeChanged", appId, HashMap<String, String>(), SignalReader(holder, 29))
    }

    suspend fun getCPUInfo(): Any? {
        val appId = request.appId
        return DeviceIdUtils.resolve("getCPUInfo", appId, HashMap<String, String>(), DeviceInfoCollector9(holder, request, 2))
    }

    suspend fun getKernelName(): Any? {
        val appId = request.appId
        return DeviceIdUtils.resolve("getKernelName", appId, "", DeviceProbeCoroutine(holder, 2))
    }

    suspend fun getCPUSpeed(): Any? {
        val appId = request.appId
        return DeviceIdUtils.resolve("getCPUSpeed", appId, "", DeviceProbeCoroutine(holder, 6))
    }

    suspend fun getLastKnownLocation(): Any? {
        val appId = request.appId
        // This is the one getter whose fallback is null, so callers must accept a null location.
        return DeviceIdUtils.resolve<Any?>("getLastKnownLocation", appId, null, DeviceInfoCollector9(holder, request, 3))
    }

    suspend fun getCPUType(): Any? {
        val appId = request.appId
        return DeviceIdUtils.resolve("getCPUType", appId, "", DeviceProbeCoroutine(holder, 11))
    }

    suspend fun getMacAddresses(): Any? {
        val appId = request.appId
        return DeviceIdUtils.resolve("getMacAddresses", appId, emptyMap<String, String>(), DeviceProbeCoroutine(holder, 13))
    }
}
