/*
 * Starts six SecurityCheckTask jobs at once in the caller's scope and folds their results into one
 * MagiskResponse. scan suspends until all four Boolean checks finish, then until both list checks
 * finish, and derives the overall suspect flag from all six.
 */
package com.alvatia.public_classes

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

class DeviceScanAggregator {

    suspend fun scan(scope: CoroutineScope): MagiskResponse {
        // The tasks differ only in their last argument, and the destructuring below matches
        // results to names by position, so launch order and await order must stay aligned.
        val suspectedRoot: Deferred<Boolean> = scope.async(block = SecurityCheckTask(2,
            null, 4))
        val mockLocationEnabled: Deferred<Boolean> = scope.async(block = SecurityCheckTask(2,
            null, 8))
        val emulatorDetection: Deferred<Boolean> = scope.async(block = SecurityCheckTask(2,
            null, 3))
        val suspectedHook: Deferred<Boolean> = scope.async(block = SecurityCheckTask(2,
            null, 5))
        val vpnDetection: Deferred<List<String>?> = scope.async(block = SecurityCheckTask(2,
            null, 6))
        val suspectedCloack: Deferred<List<String>?> = scope.async(block = SecurityCheckTask(2,
            null, 2))
        // awaitAll returns results in argument order and rethrows the first failure, so one
        // failing check makes scan throw with no response.
        val (suspectedRootResp, mockLocationEnabledResp, emulatorDetectionResp, suspectedHookResp) = awaitAll(
            suspectedRoot, mockLocationEnabled, emulatorDetection, suspectedHook
        )
        // Awaited apart from the Boolean group because its element type differs; both list checks
        // have been running since launch.
        val (vpnDetectionResp, suspectedCloackResp) = awaitAll(vpnDetection, suspectedCloack)

        var isSuspectedDevice = false

        // Any true flag marks the device as suspect. The list results are consulted only when all
        // four flags are false, and a null list counts as empty.
        if(suspectedRootResp == true || mockLocationEnabledResp == true || emulatorDetectionResp == true || suspectedHookResp == true) {
            isSuspectedDevice = true
        }else if( vpnDetectionResp?.isNotEmpty() == true || suspectedCloackResp?.isNotEmpty() == true){
            isSuspectedDevice = true
        }


        // Example: four false flags and a one-item VPN list give isSuspectedDevice true. The
        // arguments are positional, and the cloak list comes before the VPN list.
        return MagiskResponse(
            isSuspectedDevice, suspectedRootResp, mockLocationEnabledResp,
            emulatorDetectionResp, suspectedHookResp, suspectedCloackResp, vpnDetectionResp
        )

    }
}
