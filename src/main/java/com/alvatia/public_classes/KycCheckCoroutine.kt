package com.alvatia.public_classes

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * Each instance runs one check chosen by switchIndex, so every run repeats the same check.
 */
class KycCheckCoroutine(
    val holder: UtmParamsFetcher,
    val scope: AppContext,
    completion: Continuation<*>?,
    val switchIndex: Int
) : suspend (CoroutineScope) -> Any? {

    override suspend fun invoke(coroutineScope: CoroutineScope): Any? = invokeSuspend(Unit)

    /**
     * Each branch has a single suspension point. cast narrows the result, and fallback supplies
     * the default returned when the check fails.
     */
    suspend fun invokeSuspend(result: Any?): Any? = when (switchIndex) {

        0 -> runCheck(result, {
            val locationHelper = holder.locationHelper.value
            // AddressLocator's lookup: the last fix and its address.
            locationHelper.fetchAddress()
        }, { it as GpsLocationData? }, { null })

        1 -> runCheck(result, {
            val tamperingHelper = holder.tamperingHelper.value
            tamperingHelper.isAppTampering(scope)
        }, { it as Boolean }, { false })

        2 -> runCheck(result, {
            val detector = holder.clonedAppDetector.value
            DeviceIdUtils.runTraced(
                "getClonedApp",
                scope,
                ClonedAppTask(detector, scope, null)
            )
        }, { it as Boolean }, { false })

        /* Not in the build: needs isVpnOrProxy (no detector in the build has it) -- the VPN or proxy check
        3 -> runCheck(result, {
            val vpnHelper = holder.vpnHelper.value
            label = 1
            vpnHelper.isVpnOrProxy(scope, this@KycCheckCoroutine)
        }, { it as Boolean }, { false })
        */

        /* Not in the build: needs EmulatorFlag(context, api) (the build's EmulatorFlag holds only its flag) as the metadata of SessionUploadRequest (in the build, over SessionMetadata) -- the hooking checks
        4 -> {
            val fallbackHolder = holder.emulatorHelper
            runCheck(result, {
                val emulatorHelper = fallbackHolder.value
                val request = SessionUploadRequest(scope, emulatorHelper, null)
                label = 1
                CoroutineScopes.coroutineScope(request, this@KycCheckCoroutine)
            }, { it as ProximityState? }, {
                fallbackHolder.value
                ProximityState(false, null, null, null, null, null, null, null, null, null)
            })
        }
        */

        /* Not in the build: needs DebuggerFlag(context) (the build's DebuggerFlag holds only its flag) -- the developer-mode check
        5 -> runCheck(result, {
            val developerModeHelper = holder.developerModeHelper.value
            label = 1
            developerModeHelper.isDeveloperMode(scope, this@KycCheckCoroutine)
        }, { it as Boolean }, { false })
        */

        /* Not in the build: needs SuspendTaskRunner (kept out) -- the hook helper's check 6
        6 -> runCheck(result, {
            val hookHelper = holder.hookHelper.value
            label = 1
            CoroutineScopes.coroutineScope(SuspendTaskRunner(hookHelper, scope, null, 6), this@KycCheckCoroutine)
        }, { it as Boolean }, { false })
        */

        7 -> runCheck(result, {
            val mockLocationHelper = holder.mockLocationHelper.value
            mockLocationHelper.checkMockLocation(scope)
        }, { it as MockLocationResponse? }, {
            MockLocationResponse(false, false, false)
        })

        /* Not in the build: needs DeviceStatusCollector (kept out) -- the root checks
        else -> runCheck(result, {
            val rootHelper = holder.rootHelper.value
            label = 1
            CoroutineScopes.coroutineScope(DeviceStatusCollector(rootHelper, scope, null), this@KycCheckCoroutine)
        }, { it as RootDetectionResponse? }, {
            RootDetectionResponse(false, false, emptyList(), emptyList(), emptyList(), emptyList(), emptyList(), emptyList(), false, emptyList(), false, false, false, false, false, true)
        })
        */
        else -> throw IllegalStateException("Not in the build: KycCheckCoroutine check $switchIndex")
    }

    // Runs one check; any failure, cancellation included, yields the fallback value.
    private suspend fun runCheck(
        result: Any?,
        start: suspend () -> Any?,
        cast: (Any?) -> Any?,
        fallback: () -> Any?
    ): Any? {
        val outcome = runCatching { cast(start()) }
        // Only failures are replaced. A successful null from a nullable cast is returned as is.
        return outcome.getOrElse { fallback() }
    }
}
