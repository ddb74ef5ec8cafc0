/*
 * Runs fifteen checks concurrently in the caller's coroutine scope and folds their results into
 * one RootDetectionResponse. Every check is started with async before any is awaited, so they all
 * run together. Results are then gathered in three awaitAll groups and one final await. Because
 * the results come back untyped, each is cast by its list position. A combined flag is set when
 * any of twelve signals fires.
 */
package com.alvatia.public_classes

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

/**
 * Within this class, settings is used only as an argument to the repository's rootCheckTask calls.
 */
class DeviceStatusCollector(private val repository: RootDetector, private val settings: AppContext) {

    /**
     * Suspends until every started check finishes; if any awaited Deferred fails, its exception
     * leaves through awaitAll or await and no response is returned.
     */
    suspend fun collect(scope: CoroutineScope): RootDetectionResponse {
        // Every check is started up front; the results are awaited in groups below
        val isMagiskTMPFSDeferred = scope.async { repository.rootCheckCoroutine(8) }
        val iOCTLDeferred = scope.async { repository.rootCheckCoroutine(7) }
        val setEnforceDeferred = scope.async { repository.rootCheckCoroutine(2) }
        val superLoginsDeferred = scope.async { repository.rootCheckCoroutine(0) }
        val propertyFilePathsDeferred = scope.async { repository.rootCheckCoroutine(1) }
        val debugPropertiesDeferred = scope.async { repository.rootCheckTask(settings, 0) }
        val bridgesDeferred = scope.async { repository.rootCheckTask(settings, 1) }
        val settingsCheckDeferred = scope.async { repository.rootCheckTask(settings, 2) }
        val knownLibrariesDeferred = scope.async { repository.rootCheckCoroutine(6) }
        // These three checks are called without the repository receiver, unlike the others.
        val pSUInstalledDeferred = scope.async { backgroundTaskCoroutine2(12) }
        val mismatchedRootBinariesDeferred = scope.async { detectionCheck(0) }
        val propSecurityDeferred = scope.async { repository.rootCheckCoroutine(4) }
        val mismatchedWithProcDeferred = scope.async { repository.rootCheckCoroutine(3) }
        val securityCheckDeferred = scope.async { securityCheckTask(27) }
        val deferredLast = scope.async { repository.rootCheckCoroutine(5) }

        // Block 1
        val deferredBlock1 = listOf(
            isMagiskTMPFSDeferred,
            iOCTLDeferred,
            setEnforceDeferred,
            superLoginsDeferred,
            propSecurityDeferred
        )
        // awaitAll returns results in list order, so the index casts below depend on the order of
        // deferredBlock1.
        val block1 = deferredBlock1.awaitAll()
        // A plain Boolean cast throws on null or on another type, whereas the Boolean? casts
        // accept null.
        val isMagiskTMPFS = block1[0] as Boolean
        val iOCTL          = block1[1] as List<String>
        val setEnforce    = block1[2] as List<String>
        val superLogins          = block1[3] as List<String>
        val propSecurity    = block1[4] as Boolean?

        // Block 2
        val deferredBlock2 = listOf(
            propertyFilePathsDeferred,
            debugPropertiesDeferred,
            bridgesDeferred,
            settingsCheckDeferred,
            knownLibrariesDeferred
        )
        // Block 2 checks kept running while block 1 was awaited, so this waits only for whatever
        // is still unfinished.
        val block2 = deferredBlock2.awaitAll()


        val propertyFilePaths   = block2[0] as List<String>
        val debugProperties       = block2[1] as List<String>
        val bridges = block2[2] as List<String>
         val settingsCheckDetected = block2[3] as Boolean
        val knownLibraries   = block2[4] as List<String>

        // Block 3
        val details = listOf(
            pSUInstalledDeferred,
            mismatchedRootBinariesDeferred,
            mismatchedWithProcDeferred,
            securityCheckDeferred
        )
        val block3 = details.awaitAll()
        // Only this result's isDetected() value is used below, and it is used twice.
        val pSUInstalled = block3[0] as MagiskResponse
        val mismatchedRootBinaries         = block3[1] as Boolean
        // mismatchedWithProc, propSecurity and securityCheckResult may be null, and none of them
        // feeds the combined flag.
        val mismatchedWithProc = block3[2] as Boolean?
        val securityCheckResult = block3[3] as Boolean?

        // Last check, awaited on its own
        val finalCheckPassed = deferredLast.await() as Boolean

        // finalCheckPassed counts inverted: with every list empty and every other flag false, a
        // false finalCheckPassed alone makes message true.
        val message = isMagiskTMPFS || iOCTL.isNotEmpty() || setEnforce.isNotEmpty() ||
                superLogins.isNotEmpty() || propertyFilePaths.isNotEmpty() || debugProperties.isNotEmpty() ||
                bridges.isNotEmpty() || settingsCheckDetected || knownLibraries.isNotEmpty() ||
                pSUInstalled.isDetected() || mismatchedRootBinaries || !finalCheckPassed

        // The arguments are positional, so their order decides which response field gets each
        // value.
        return RootDetectionResponse(
            message,
            isMagiskTMPFS,
            iOCTL,
            setEnforce,
            superLogins,
            propertyFilePaths,
            debugProperties,
            bridges,
            settingsCheckDetected,
            knownLibraries,
            pSUInstalled.isDetected(),
            mismatchedRootBinaries,
            propSecurity,
            mismatchedWithProc,
            securityCheckResult,
            finalCheckPassed
        )
    }
}
