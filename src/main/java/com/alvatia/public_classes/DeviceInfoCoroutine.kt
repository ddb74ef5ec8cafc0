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
        2 -> /* Not in the build: needs securityChecker (RootChecker, exists nowhere), KycCheckCoroutine (kept out), collectForRequest (exists nowhere) -- the mockLocationResponse check of the whole request
        {
            // securityChecker is read only in the branches that pass the full request. Branches
            // built on DeviceIdUtils.resolve never touch it.
            val checker = source.securityChecker.value
            collectForRequest(
                "mockLocationResponse",
                request,
                KycCheckCoroutine(checker, request, null, 7)
            )
        }
        */ null
        3 -> DeviceIdUtils.resolve<Any?>(
            "fetchExtraRootParams",
            request.appId,
            null,
            DeviceInfoCollector3(
                source,
                2
            )
        )
        4 -> /* Not in the build: needs securityChecker (RootChecker, exists nowhere), KycCheckCoroutine (kept out), collectForRequest (exists nowhere) -- the GPSLocation check of the whole request
        {
            val checker = source.securityChecker.value
            collectForRequest(
                "GPSLocation",
                request,
                KycCheckCoroutine(checker, request, null, 0)
            )
        }
        */ null
        5 -> DeviceIdUtils.resolve(
            "getGsfId",
            request.appId,
            "",
            DeviceInfoCollector9(source, request, 5)
        )
        6 -> /* Not in the build: needs securityChecker (RootChecker, exists nowhere), KycCheckCoroutine (kept out), collectForRequest (exists nowhere) -- the isRooted check of the whole request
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
        13 -> /* Not in the build: needs securityChecker (RootChecker, exists nowhere), KycCheckCoroutine (kept out), collectForRequest (exists nowhere) -- the isHooking check of the whole request
        {
            val checker = source.securityChecker.value
            collectForRequest(
                "isHooking",
                request,
                KycCheckCoroutine(checker, request, null, 4)
            )
        }
        */ null
        else -> /* Not in the build: needs securityChecker (RootChecker, exists nowhere), KycCheckCoroutine (kept out), collectForRequest (exists nowhere) -- the isAppTampering check of the whole request
        {
            val checker = source.securityChecker.value
            collectForRequest(
                "isAppTampering",
                request,
                KycCheckCoroutine(checker, request, null, 1)
            )
        }
        */ null
    }
}
