/*
 * Runs nine hooking checks from detectorHost concurrently and packs their results, plus an overall
 * verdict, into a ProximityState. Only a positive primary check changes the shared detection
 * flags. An exception thrown by any check surfaces at its await, is reported through DeviceIdUtils
 * with deviceInfo.id, and yields a state with false and nine nulls. The cached value guarded by
 * ArrayUtilsKt.lock is cleared after every call, whether it succeeded or failed.
 */
package com.alvatia.public_classes

import com.alvatia.intelligence.analytics.event.SdkError
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

class SessionUploadRequest(
    /**
     * Supplies the app context attached to reported errors.
     */
    private val deviceInfo: AppContext,
    /**
     * Runs the individual hooking checks.
     */
    private val detectorHost: SessionMetadata
) {

    /**
     * Runs all hooking checks concurrently in [scope] and aggregates their results into a
     * [ProximityState]. On failure the error is reported and an empty result is returned.
     */
    suspend operator fun invoke(scope: CoroutineScope): ProximityState {
        try {
            // Start all checks at once
            val sessionalAuthIdentityEntryMarshal = scope.async { detectorHost.detectHookingFramework() }
            // Each async starts its check right away in the caller's scope, so all nine run in
            // parallel before the first await.
            val messagingDescriptorSpuriousReassemblySharedOfflineRefetch = scope.async { detectorHost.checkLoadedLibraries() }
            val ChannelEdge = scope.async { detectorHost.checkStackTrace() }
            val linkBucketAdaptiveSignatureDescriptorExpiry = scope.async { detectorHost.checkInstalledPackages() }
            // The checkOpenPorts, checkMemoryMaps and checkSystemProperties results are nullable,
            // and the verdict treats null as not detected. For example, if checkOpenPorts returns
            // null and checkNativeMethods detects, anyResult is still true.
            val colorMatrixInvocation = scope.async { detectorHost.checkOpenPorts() }
            val methodHandlerWorker = scope.async { detectorHost.checkMemoryMaps() }
            val MarshalRouter = scope.async { detectorHost.checkNativeMethods() }
            val frequencyEnvelopeEventTraceArm = scope.async { detectorHost.checkRunningProcesses() }
            // The verdict awaits in order and stops at the first positive, but the constructor
            // call awaits all nine again. A finished Deferred returns the same value on every
            // await, so the call ends only when every check has finished or one has thrown.
            val channelPayload = scope.async { detectorHost.checkSystemProperties() }

            // The primary check decides whether the shared detection flags are updated
            val Task = sessionalAuthIdentityEntryMarshal.await()

            // Only the primary result updates the global flags, setting five to true and
            // EmulatorFlag to false. A positive from any other check changes anyResult but leaves
            // the flags untouched.
            if (Task.isDetected()) {
                HookingDetector.enabledState.value = true
                ConfigManager.flagFlow.value = true
                RootDetector.enabledState.value = true
                EmulatorFlag.state.value = false
                DebuggerFlag.state.value = true
                IdentityManager.errorState.value = true
            }

            // Checks are consulted in order until the first positive one
            val anyResult: Boolean = Task.isDetected() ||
                messagingDescriptorSpuriousReassemblySharedOfflineRefetch.await().isDetected() ||
                ChannelEdge.await().isDetected() ||
                linkBucketAdaptiveSignatureDescriptorExpiry.await().isDetected() ||
                colorMatrixInvocation.await()?.isDetected() == true ||
                methodHandlerWorker.await()?.isDetected() == true ||
                MarshalRouter.await().isDetected() ||
                frequencyEnvelopeEventTraceArm.await().isDetected() ||
                channelPayload.await()?.isDetected() == true

            // Combine all results into the central ProximityState
            return ProximityState(
                anyResult,
                Task,
                messagingDescriptorSpuriousReassemblySharedOfflineRefetch.await(),
                ChannelEdge.await(),
                linkBucketAdaptiveSignatureDescriptorExpiry.await(),
                colorMatrixInvocation.await(),
                methodHandlerWorker.await(),
                MarshalRouter.await(),
                frequencyEnvelopeEventTraceArm.await(),
                channelPayload.await()
            )
        } catch (e: Exception) {
            DeviceIdUtils.logSdkError(
                SdkError(
                    module = "HookingToolDetector",
                    errorMessage = "isHooking : ${e.message}",
                    requestId = deviceInfo.id
                )
            )

            // The all-null fallback gives callers no per-check results after a failure, only a
            // false verdict.
            return ProximityState(
                false,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null
            )
        } finally {
            // The finally block runs after both return paths. Holding the lock orders this reset
            // against any other code that synchronizes on ArrayUtilsKt.lock.
            synchronized(ArrayUtilsKt.lock) {
                ArrayUtilsKt.cachedValue = null
            }
        }
    }
}
