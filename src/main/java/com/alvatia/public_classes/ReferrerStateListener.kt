package com.alvatia.public_classes

import android.util.Log
import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener
import kotlinx.coroutines.CompletableDeferred

/**
 * Hands the install referrer service's setup code to UtmParamsFetcher's waiting result and closes
 * the client; startTime is when the fetch began, for the log line.
 */
class ReferrerStateListener(
    private val client: InstallReferrerClient,
    private val result: CompletableDeferred<ProfileSnapshot>,
    private val startTime: Long
) : InstallReferrerStateListener {

    override fun onInstallReferrerSetupFinished(responseCode: Int) {
        Log.v("UtmParamsFetcher", "referrer setup finished ($responseCode) in ${System.currentTimeMillis() - startTime} ms")
        result.complete(ProfileSnapshot(responseCode))
        client.endConnection()
    }

    override fun onInstallReferrerServiceDisconnected() {}
}
