package com.alvatia.public_classes

import android.content.Context
import com.alvatia.intelligence.analytics.event.SdkError
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

class RootParamsCollector(val context: Context) {

	private val lazyRootParams = lazy { scope.async { collectRootParams() } }
	/** The device reader the SDK's single-signal collectors share. */
	val collector = lazy { DeviceInfoCollector(context) }
	/** The checks holder (its detectors) that the whole-request checks read. */
	val lazyRootChecker = lazy { UtmParamsFetcher(context, DeviceSignalsApi(context)) 	}
	/* Not in the build: needs calculateChecks (UtmParamsFetcher, the RootChecker, has none) -- the checks holder's results
	private val rootCheckerResults by lazy { RootChecker(context).calculateChecks() 	}
	*/

	/**
	 * Waits for the startup barrier before starting, then runs the collection on a fresh IO scope
	 * and hands back its deferred result.
	 */
	suspend fun launchColdStart(): Deferred<PolicyState?> {
		/* Not in the build: needs StartupBarrier (exists nowhere) -- waits for the SDK's start
		StartupBarrier.await()
		*/
		return CoroutineScope(Dispatchers.IO).async(CoroutineName("DataCreationService_startColdStartAsync")) {
			collectRootParams()
		}
	}

	/**
	 * Any exception thrown during collection yields null instead of a partial state.
	 */
	suspend fun collectRootParams(): PolicyState? = try {
		/* Not in the build: needs RootCheckHelper (exists nowhere) -- the guard of the SystemCheck call
		val checker = RootCheckHelper(4)
		*/
		val args: List<String> = try {
			ArrayList()
		} catch (e: Exception) {
			e.printStackTrace()
			emptyList()
		}
		val countlyServerUrl1 = AppPresenceChecker(context).detectInstalled()

		val launchableApp = /* Not in the build: needs CoroutineScopes.sensitivePermissions (exists nowhere; without it ApkScanner never finds) -- a small launcher APK asking for five sensitive permissions
		ApkScanner(context, 4).findLaunchableApp() */ DetectionStatus.METHOD_UNAVAILABLE

		// SUSPICIOUS when the guarded call returns true, otherwise NOT_FOUND.
		val countlyServerUrl2 = /* Not in the build: needs RootCheckHelper, SystemCheck (exist nowhere) -- the guarded call4 check
		with(checker) {
			if (safeCall(SystemCheck(29), false, "call4")) ProbeResult.SUSPICIOUS else ProbeResult.NOT_FOUND
		} */ ProbeResult.METHOD_UNAVAILABLE

		val countlyServerUrl3 = try {
			// Retries the path probe once if it reports METHOD_UNAVAILABLE, and turns FOUND into
			// SUSPICIOUS. An exception during probing becomes METHOD_UNAVAILABLE, so it does not
			// abort the whole collection.
			var probe = AesCipher.probePath("/data/system/xlua")
			if (probe == ProbeResult.METHOD_UNAVAILABLE) {
				probe = AesCipher.probePath("/data/system/xlua")
			}
			if (probe == ProbeResult.FOUND) {
				probe = ProbeResult.SUSPICIOUS
			}
			probe
		} catch (e: Exception) {
			ProbeResult.METHOD_UNAVAILABLE
		}

		val countlyServerUrl4 = try {
			var probe = AesCipher.probePath("/storage/emulated/0/TWRP")
			if (probe == ProbeResult.METHOD_UNAVAILABLE) {
				probe = AesCipher.probePath("/storage/emulated/0/TWRP")
			}
			if (probe == ProbeResult.FOUND) {
				probe = ProbeResult.SUSPICIOUS
			}
			probe
		} catch (e: Exception) {
			ProbeResult.METHOD_UNAVAILABLE
		}

		// Each probe result goes into the field named here. Keep these pairings when reordering
		// the probes.
		PolicyState(
			rootGrantExe = countlyServerUrl2,
			suExe = countlyServerUrl3,
			superSU = countlyServerUrl4,
			initRc = args,
			systemProps = countlyServerUrl1,
			resetprop = launchableApp
		)
	} catch (e: Exception) {
		val event = SdkError("ExtraRootParams", e.message)
		if (IdentityManager.instance != null) {
			// the event is not forwarded anywhere
		}
		null
	}

	companion object {
		@Volatile var initialized = false
		private val scope = CoroutineScope(Dispatchers.IO)
	}
}
