package com.alvatia.public_classes

import android.content.Context
import com.alvatia.intelligence.analytics.event.SdkError
import com.android.installreferrer.api.InstallReferrerClient
import kotlinx.coroutines.CompletableDeferred
import kotlin.coroutines.cancellation.CancellationException

/**
 * Gets the install referrer by binding to the Play Store referrer service. Every path reports
 * exactly one result code to onSetupFinished: 0 ready, 1 bind refused, 2 service unavailable, 3
 * connecting or closed, 4 no permission.
 */
class UtmParamsFetcher(
    @JvmField val context: Context,
    @JvmField val deviceSignalsApi: DeviceSignalsApi
) {

    val lazyComponent3: Lazy<Any?> = lazy(ComponentFactory2(this, 3))
    val lazyComponent5: Lazy<Any?> = lazy(ComponentFactory2(this, 5))
    val lazyComponent6: Lazy<Any?> = lazy(ComponentFactory2(this, 6))
    val lazyComponent7: Lazy<Any?> = lazy(ComponentFactory2(this, 7))
    val lazyComponent8: Lazy<Any?> = lazy(ComponentFactory2(this, 8))
    val lazyComponent9: Lazy<Any?> = lazy(ComponentFactory2(this, 9))
    val lazyComponent10: Lazy<Any?> = lazy(ComponentFactory2(this, 10))
    val lazyComponent0: Lazy<Any?> = lazy(ComponentFactory2(this, 0))
    val lazyComponent1: Lazy<Any?> = lazy(ComponentFactory2(this, 1))
    val lazyComponent2: Lazy<Any?> = lazy(ComponentFactory2(this, 2))
    val lazyComponent4: Lazy<Any?> = lazy(ComponentFactory2(this, 4))

    /** The VPN and remote-access lazies (kinds 7 and 8) under the names FeatureCheck reads. */
    @Suppress("UNCHECKED_CAST")
    val vpnDetector: Lazy<VpnDetector> get() = lazyComponent7 as Lazy<VpnDetector>
    @Suppress("UNCHECKED_CAST")
    val remoteAccessDetector: Lazy<RemoteAccessDetector> get() = lazyComponent8 as Lazy<RemoteAccessDetector>

    /** The lazies KycCheckCoroutine reads: location (0), cloned app (2), tampering (4), mock location (5). */
    @Suppress("UNCHECKED_CAST")
    internal val locationHelper: Lazy<AddressLocator> get() = lazyComponent0 as Lazy<AddressLocator>
    @Suppress("UNCHECKED_CAST")
    val clonedAppDetector: Lazy<ContextHolder> get() = lazyComponent2 as Lazy<ContextHolder>
    @Suppress("UNCHECKED_CAST")
    val tamperingHelper: Lazy<TamperingDetector> get() = lazyComponent4 as Lazy<TamperingDetector>
    @Suppress("UNCHECKED_CAST")
    val mockLocationHelper: Lazy<MockLocationDetector> get() = lazyComponent5 as Lazy<MockLocationDetector>


    /**
     * Never throws for a failed wait: any error while awaiting the result yields
     * ProfileSnapshot(-1). pipeline (a type that exists nowhere) is not read.
     */
    suspend fun fetchUtmParams(pipeline: Any?): ProfileSnapshot {
        val deferredResult = CompletableDeferred<ProfileSnapshot>()
        val startTime = System.currentTimeMillis()
        requireNotNull(context) { "Please provide a valid Context." }

        // The Install Referrer library's client binds the Play Store's referrer service (only
        // com.android.vending 8.3.73 or later) and reports exactly one result code.
        val ls = InstallReferrerClient.newBuilder(context.applicationContext).build()
        val cn = ReferrerStateListener(ls, deferredResult, startTime)
        ls.startConnection(cn)

        // Waits for the result that the connection callbacks deliver. Any throwable other than
        // cancellation falls through to the fallback snapshot.
        return try {
            Result.success(deferredResult.await())
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            Result.failure(e)
        }.let { deferredResult ->
            deferredResult.getOrElse { error ->
                val msg = "Error fetching UTM params: ${error.message}"
                val errorLog =
                    SdkError("Api", "getUTMParams : ${error.message}")
                Sign3Intelligence.instance?.apply {
                    logError(errorLog)
                }
                ProfileSnapshot(-1)
            }
        }
    }
}
