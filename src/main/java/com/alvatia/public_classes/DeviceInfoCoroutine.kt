package com.alvatia.public_classes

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
        0 -> collectWithDefault(
            "getCurrentWifiSecurity",
            request.appId,
            null,
            DeviceProbeCoroutine(
                source,
                null,
                17
            )
        )
        1 -> collectWithDefault(
            "getManifestPermissionsStatus",
            request.appId,
            HashMap<Any, Any>(),
            DeviceProbeCoroutine(
                source,
                null,
                19
            )
        )
        2 -> {
            // securityChecker is read only in the branches that pass the full request. Branches
            // built on collectWithDefault never touch it.
            val checker = source.securityChecker.value
            collectForRequest(
                "mockLocationResponse",
                request,
                KycCheckCoroutine(checker, request, null, 7)
            )
        }
        3 -> collectWithDefault(
            "fetchExtraRootParams",
            request.appId,
            null,
            DeviceInfoCollector3(
                source,
                null,
                2
            )
        )
        4 -> {
            val checker = source.securityChecker.value
            collectForRequest(
                "GPSLocation",
                request,
                KycCheckCoroutine(checker, request, null, 0)
            )
        }
        5 -> collectWithDefault(
            "getGsfId",
            request.appId,
            "",
            DeviceInfoCollector9(source, request, null, 5)
        )
        6 -> {
            val checker = source.securityChecker.value
            collectForRequest(
                "isRooted",
                request,
                KycCheckCoroutine(checker, request, null, 8)
            )
        }
        7 -> collectWithDefault(
            "getSHA1",
            request.appId,
            "",
            DeviceInfoCollector9(source, request, null, 6)
        )
        8 -> collectWithDefault(
            "getSupportingFactoryResetFiles",
            request.appId,
            emptyMap<Any, Any>(),
            DeviceInfoCollector7(source, null, 4)
        )
        9 -> collectWithDefault(
            "getWidevineDrmId",
            request.appId,
            "",
            DeviceInfoCollector9(source, request, null, 7)
        )
        10 -> collectWithDefault(
            "getAppSetID",
            request.appId,
            emptyMap<Any, Any>(),
            DeviceInfoCollector7(source, null, 21)
        )
        11 -> collectWithDefault(
            "getApplicationList",
            request.appId,
            emptyList<Any>(),
            DeviceInfoCollector7(source, null, 26)
        )
        12 -> collectWithDefault(
            "getBatteryChargeStatus",
            request.appId,
            "",
            DeviceInfoCollector7(source, null, 29)
        )
        13 -> {
            val checker = source.securityChecker.value
            collectForRequest(
                "isHooking",
                request,
                KycCheckCoroutine(checker, request, null, 4)
            )
        }
        else -> {
            val checker = source.securityChecker.value
            collectForRequest(
                "isAppTampering",
                request,
                KycCheckCoroutine(checker, request, null, 1)
            )
        }
    }
}
