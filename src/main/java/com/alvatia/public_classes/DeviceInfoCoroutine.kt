package com.alvatia.public_classes

import kotlinx.coroutines.coroutineScope

/**
 * Runs one collection step picked by variant. Each branch passes a result key, then either the app
 * id with a fallback value that matches the result type, or the whole request.
 */
class DeviceInfoCoroutine(
    private val source: RootParamsCollector,
    private val request: AppContext,
    private val variant: Int,
) {
    /**
     * Variants 0 to 13 each map to a named key. Any other value, negatives included, falls to the
     * isAppTampering check.
     */
    suspend fun run(): Any? = when (variant) {
        0 -> DeviceIdUtils.resolve<Any?>(
            "getCurrentWifiSecurity",
            request.appId,
            null,
            DeviceProbeCoroutine(
                source,
                17
            )
        )
        1 -> DeviceIdUtils.resolve(
            "getManifestPermissionsStatus",
            request.appId,
            HashMap<Any, Any>(),
            DeviceProbeCoroutine(
                source,
                19
            )
        )
        2 -> {
            // lazyRootChecker is read only in the branches that pass the full request. Branches
            // built on DeviceIdUtils.resolve never touch it.
            val checker = source.lazyRootChecker.value
            DeviceIdUtils.runTraced("mockLocationResponse", request) {
                coroutineScope(KycCheckCoroutine(checker, request, null, 7))
            }
        }
        3 -> DeviceIdUtils.resolve<Any?>(
            "fetchExtraRootParams",
            request.appId,
            null,
            DeviceInfoCollector3(
                source,
                2
            )
        )
        4 -> {
            val checker = source.lazyRootChecker.value
            DeviceIdUtils.runTraced("GPSLocation", request) {
                coroutineScope(KycCheckCoroutine(checker, request, null, 0))
            }
        }
        5 -> DeviceIdUtils.resolve(
            "getGsfId",
            request.appId,
            "",
            DeviceInfoCollector9(source, request, 5)
        )
        6 -> /* Not in the build: needs KycCheckCoroutine's root check (a note there: its DeviceStatusCollector is kept out); securityChecker is lazyRootChecker, collectForRequest is DeviceIdUtils.runTraced -- the isRooted check of the whole request
        {
            val checker = source.securityChecker.value
            collectForRequest(
                "isRooted",
                request,
                KycCheckCoroutine(checker, request, null, 8)
            )
        }
        */ null
        7 -> DeviceIdUtils.resolve(
            "getSHA1",
            request.appId,
            "",
            DeviceInfoCollector9(source, request, 6)
        )
        8 -> DeviceIdUtils.resolve(
            "getSupportingFactoryResetFiles",
            request.appId,
            emptyMap<Any, Any>(),
            { DeviceInfoCollector7(source).getSerializableData() }
        )
        9 -> DeviceIdUtils.resolve(
            "getWidevineDrmId",
            request.appId,
            "",
            DeviceInfoCollector9(source, request, 7)
        )
        10 -> DeviceIdUtils.resolve(
            "getAppSetID",
            request.appId,
            emptyMap<Any, Any>(),
            { DeviceInfoCollector7(source).getAppSetIdInfo() }
        )
        11 -> DeviceIdUtils.resolve(
            "getApplicationList",
            request.appId,
            emptyList<Any>(),
            { DeviceInfoCollector7(source).getInstalledUserApps() }
        )
        12 -> DeviceIdUtils.resolve(
            "getBatteryChargeStatus",
            request.appId,
            "",
            { DeviceInfoCollector7(source).getBatteryStatus() }
        )
        13 -> /* Not in the build: needs KycCheckCoroutine's check 4 (a note there: its EmulatorFlag(context, api) is not the build's EmulatorFlag); securityChecker is lazyRootChecker, collectForRequest is DeviceIdUtils.runTraced -- the isHooking check of the whole request
        {
            val checker = source.securityChecker.value
            collectForRequest(
                "isHooking",
                request,
                KycCheckCoroutine(checker, request, null, 4)
            )
        }
        */ null
        else -> {
            val checker = source.lazyRootChecker.value
            DeviceIdUtils.runTraced("isAppTampering", request) {
                coroutineScope(KycCheckCoroutine(checker, request, null, 1))
            }
        }
    }
}
