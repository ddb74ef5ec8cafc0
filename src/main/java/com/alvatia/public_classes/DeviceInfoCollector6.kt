package com.alvatia.public_classes

/**
 * Gathers device values and checks. Plain getters hand runSafely only the app id and a fallback,
 * while the check getters hand runCheck or runCheckSync the whole request.
 */
class DeviceInfoCollector6(
    private val holder: RootParamsCollector,
    private val request: AppContext,
) {

    suspend fun getBatteryLevel(): Any? {
        val appId = request.appId
        // The third argument is a fallback shaped like the result: an empty string for text
        // values, false for flags, and an empty list or map for collection values.
        return runSafely("getBatteryLevel", appId, "", DeviceInfoSupplier(holder, null, 2))
    }

    suspend fun isCloned(): Any? {
        // Only the check getters read holder.lazyRootChecker; the plain getters pass holder itself
        // to their task.
        val svc = holder.lazyRootChecker.value
        val ctx = request
        return runCheck("isCloned", request, KycCheckCoroutine(svc, ctx, null, 2))
    }

    suspend fun getBatteryTemperature(): Any? {
        val appId = request.appId
        // Many getters build DeviceInfoTask and differ only in the trailing integer, so that
        // integer is what tells these calls apart; keep each one distinct.
        return runSafely("getBatteryTemperature", appId, "", DeviceInfoTask(holder, null, 1))
    }

    suspend fun isDebugApp(): Any? {
        val appId = request.appId
        return runSafely("isDebugApp", appId, false, DeviceInfoTask(holder, null, 3))
    }

    suspend fun getBatteryVoltage(): Any? {
        val appId = request.appId
        return runSafely("getBatteryVoltage", appId, "", DeviceInfoTask(holder, null, 5))
    }

    suspend fun isDebuggerAttached(): Any? {
        val appId = request.appId
        return runSafely("isDebuggerAttached", appId, false, DeviceInfoTask(holder, null, 7))
    }

    suspend fun isEmulator(): Any? {
        val svc = holder.lazyRootChecker.value
        val ctx = request
        return runCheck("isEmulator", request, KycCheckCoroutine(svc, ctx, null, 3))
    }

    suspend fun getCameraList(): Any? {
        val appId = request.appId
        // DeviceInfoCollector9 is the only task type here that also receives request, not just
        // holder.
        return runSafely("getCameraList", appId, emptyList<String>(), DeviceInfoCollector9(holder, request, null, 0))
    }

    suspend fun isProxyEnabled(): Any? {
        val svc = holder.lazyRootChecker.value
        val ctx = request
        return runCheck("isProxyEnabled", request, KycCheckCoroutine(svc, ctx, null, 5))
    }

    suspend fun isRemoteControlProvider(): Any? {
        val svc = holder.lazyRootChecker.value
        val ctx = request
        // runCheckSync takes a FeatureCheck built without the extra null that KycCheckCoroutine
        // receives.
        return runCheckSync("isRemoteControlProvider", request, FeatureCheck(svc, ctx, 2))
    }

    suspend fun co1b4e(): Any? {
        val appId = request.appId
        return runSafely("co1b4e", appId, "", DeviceInfoTask(holder, null, 11))
    }

    suspend fun isScreenBeingMirrored(): Any? {
        val svc = holder.lazyRootChecker.value
        val ctx = request
        return runCheckSync("isScreenBeingMirrored", request, FeatureCheck(svc, ctx, 1))
    }

    suspend fun isSuspiciousFactoryReset(): Any? {
        val svc = holder.lazyRootChecker.value
        val ctx = request
        return runCheck("isSuspiciousFactoryReset", request, KycCheckCoroutine(svc, ctx, null, 6))
    }

    suspend fun co2b4e(): Any? {
        val appId = request.appId
        return runSafely("co2b4e", appId, "", DeviceInfoTask(holder, null, 14))
    }

    suspend fun isVoIpAppsOnCall(): Any? {
        val appId = request.appId
        return runSafely("isVoIpAppsOnCall", appId, false, DeviceInfoTask(holder, null, 17))
    }

    suspend fun co3b4e(): Any? {
        val appId = request.appId
        return runSafely("co3b4e", appId, "", DeviceInfoTask(holder, null, 18))
    }

    suspend fun isVpnEnabled(): Any? {
        val svc = holder.lazyRootChecker.value
        val ctx = request
        return runCheckSync("isVpnEnabled", request, FeatureCheck(svc, ctx, 0))
    }

    suspend fun getAccessibilityServiceInfo(): Any? {
        val appId = request.appId
        return runSafely("getAccessibilityServiceInfo", appId, ArrayList<String>(), DeviceInfoTask(holder, null, 20))
    }

    suspend fun getCPUCount(): Any? {
        val appId = request.appId
        return runSafely("getCPUCount", appId, "", DeviceInfoTask(holder, null, 22))
    }

    suspend fun isWirelessDebuggingEnabled(): Any? {
        val appId = request.appId
        return runSafely("isWirelessDebuggingEnabled", appId, false, DeviceInfoTask(holder, null, 24))
    }

    suspend fun getAdsId(): Any? {
        val appId = request.appId
        return runSafely("getAdsId", appId, "", DeviceInfoCollector9(holder, request, null, 1))
    }

    suspend fun getCPUHash(): Any? {
        val appId = request.appId
        return runSafely("getCPUHash", appId, "", DeviceInfoTask(holder, null, 26))
    }

    suspend fun getKernelArch(): Any? {
        val appId = request.appId
        return runSafely("getKernelArch", appId, "", DeviceInfoTask(holder, null, 28))
    }

    suspend fun getAirplaneModeChanged(): Any? {
        val appId = request.appId
        // The fallback is a new empty HashMap on every call, so no map instance is shared between
        // results.
        return runSafely("getAirplaneModeChanged", appId, HashMap<String, String>(), DeviceInfoTask(holder, null, 29))
    }

    suspend fun getCPUInfo(): Any? {
        val appId = request.appId
        return runSafely("getCPUInfo", appId, HashMap<String, String>(), DeviceInfoCollector9(holder, request, null, 2))
    }

    suspend fun getKernelName(): Any? {
        val appId = request.appId
        return runSafely("getKernelName", appId, "", DeviceInfoJob(holder, null, 2))
    }

    suspend fun getCPUSpeed(): Any? {
        val appId = request.appId
        return runSafely("getCPUSpeed", appId, "", DeviceInfoJob(holder, null, 6))
    }

    suspend fun getLastKnownLocation(): Any? {
        val appId = request.appId
        // This is the one getter whose fallback is null, so callers must accept a null location.
        return runSafely("getLastKnownLocation", appId, null, DeviceInfoCollector9(holder, request, null, 3))
    }

    suspend fun getCPUType(): Any? {
        val appId = request.appId
        return runSafely("getCPUType", appId, "", DeviceInfoJob(holder, null, 11))
    }

    suspend fun getMacAddresses(): Any? {
        val appId = request.appId
        return runSafely("getMacAddresses", appId, emptyMap<String, String>(), DeviceInfoJob(holder, null, 13))
    }
}
