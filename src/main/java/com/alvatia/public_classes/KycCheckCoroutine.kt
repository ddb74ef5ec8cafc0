package com.alvatia.public_classes

/**
 * Each instance runs one check chosen by switchIndex. create and invoke pass switchIndex on, so
 * every new run repeats the same check.
 */
class KycCheckCoroutine(
    val holder: UtmParamsFetcher,
    val scope: AppContext,
    completion: Continuation?,
    val switchIndex: Int
) : SuspendLambda(1, completion), ActionCallback<Any?> {

    var label: Int = 0

    override fun create(completion: Continuation): Continuation =
        KycCheckCoroutine(holder, scope, completion, switchIndex)

    override fun invoke(p1: Any?): Any? =
        KycCheckCoroutine(holder, scope, p1 as Continuation?, switchIndex).invokeSuspend(Unit)

    /**
     * Each branch has a single suspension point. cast narrows the result, and fallback supplies
     * the default returned when the check fails.
     */
    override fun invokeSuspend(result: Any?): Any? = when (switchIndex) {

        0 -> runCheck(result, {
            val locationHelper = holder.locationHelper.value
            label = 1
            CoroutineScopes.coroutineScope(DownloadStep(locationHelper, scope, null, 19), this@KycCheckCoroutine)
        }, { it as GpsLocationData? }, { null })

        1 -> runCheck(result, {
            val tamperingHelper = holder.tamperingHelper.value
            label = 1
            tamperingHelper.isAppTampering(scope, this@KycCheckCoroutine)
        }, { it as Boolean }, { false })

        2 -> runCheck(result, {
            val detector = holder.clonedAppDetector.value
            label = 1
            BackPressedHelper.callWithTag(
                "getClonedApp",
                scope,
                ClonedAppTask(detector, scope, null),
                this@KycCheckCoroutine
            )
        }, { it as Boolean }, { false })

        3 -> runCheck(result, {
            val vpnHelper = holder.vpnHelper.value
            label = 1
            vpnHelper.isVpnOrProxy(scope, this@KycCheckCoroutine)
        }, { it as Boolean }, { false })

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

        5 -> runCheck(result, {
            val developerModeHelper = holder.developerModeHelper.value
            label = 1
            developerModeHelper.isDeveloperMode(scope, this@KycCheckCoroutine)
        }, { it as Boolean }, { false })

        6 -> runCheck(result, {
            val hookHelper = holder.hookHelper.value
            label = 1
            CoroutineScopes.coroutineScope(SuspendTaskRunner(hookHelper, scope, null, 6), this@KycCheckCoroutine)
        }, { it as Boolean }, { false })

        7 -> runCheck(result, {
            val mockLocationHelper = holder.mockLocationHelper.value
            label = 1
            mockLocationHelper.checkMockLocation(scope, this@KycCheckCoroutine)
        }, { it as MockLocationResponse? }, {
            MockLocationResponse(false, false, false)
        })

        else -> runCheck(result, {
            val rootHelper = holder.rootHelper.value
            label = 1
            CoroutineScopes.coroutineScope(DeviceStatusCollector(rootHelper, scope, null), this@KycCheckCoroutine)
        }, { it as RootDetectionResponse? }, {
            RootDetectionResponse(false, false, emptyList(), emptyList(), emptyList(), emptyList(), emptyList(), emptyList(), false, emptyList(), false, false, false, false, false, true)
        })
    }

    // Drives one check through its single suspension point; any failure yields the fallback value.
    private fun runCheck(
        result: Any?,
        start: () -> Any?,
        cast: (Any?) -> Any?,
        fallback: () -> Any?
    ): Any? {
        // label 0 means first entry and 1 means resumed after suspending. Any other value is
        // rejected.
        val suspended = CoroutineSingletons.COROUTINE_SUSPENDED
        var outcome: Any?
        if (label != 0) {
            if (label != 1) {
                throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            }
            outcome = try {
                // On resume, a failed result from the suspended call becomes a failure and then
                // the fallback.
                Results.throwOnFailure(result)
                cast(result)
            } catch (e: Throwable) {
                Results.createFailure(e)
            }
        } else {
            // On first entry this sits outside the try, so an incoming failure is thrown rather
            // than replaced by the fallback.
            Results.throwOnFailure(result)
            outcome = try {
                val value = start()
                // label is already 1 here, so the next call after the suspended marker takes the
                // resume branch.
                if (value === suspended) {
                    return suspended
                }
                cast(value)
            } catch (e: Throwable) {
                Results.createFailure(e)
            }
        }
        // Only failures are replaced. A successful null from a nullable cast is returned as is.
        if (ResultBox.exceptionOrNull(outcome) != null) {
            outcome = fallback()
        }
        return outcome
    }
}
