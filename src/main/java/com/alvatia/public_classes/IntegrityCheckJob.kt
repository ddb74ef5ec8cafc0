/*
 * Sends an app integrity token to the backend and reports the result. run decrypts data stored in
 * shared preferences, bundles it with the token, both nonces, a fresh request ID and the session
 * ID, and hands the request and payload to ApiClient. A success goes to the requester's onSuccess,
 * while an error status or a thrown failure builds an EventMetric with the elapsed time.
 */
package com.alvatia.public_classes

import android.content.Context
import com.valvalor.R
import com.alvatia.intelligence.analytics.event.SdkError
import com.alvatia.intelligence.network.ResponseStatus
import com.alvatia.public_classes.common.EventMetric
import java.util.UUID

class IntegrityCheckJob(
    private val config: IntegrityTokenRequester,
    private val token: String,
    private val nonce: String,
    private val payload: ByteArray,
) {
    suspend fun run() {
        val startTime = System.currentTimeMillis()
        // Each run gets a new random UUID as the request ID used in the request, the error and the
        // metrics.
        val appContext = AppContext(UUID.randomUUID().toString())
        val sessionId = IdentityManager.instance?.sessionId
        // Any failure while reading or decrypting the stored data just leaves it out of the request
        val internalData = try {
            val context: Context = config.context
            val prefs = context.getSharedPreferences(context.getString(R.string.shared_pref_key), Context.MODE_PRIVATE)
            val encryptedData = prefs?.getString(context.getString(R.string.internal_data), "")
            val iv = prefs?.getString(context.getString(R.string.internal_data_iv), "")
            // A missing or empty stored string yields null, so the request is sent without
            // internal data.
            if (!encryptedData.isNullOrEmpty()) {
                AesEncryptor.decrypt(encryptedData, iv!!, AesEncryptor.generateKey())
            } else {
                null
            }
        } catch (e: Throwable) {
            null
        }
        try {
            val request = AppIntegrityRequest(token, config.nonce, appContext.requestId, sessionId, internalData, nonce)
            ApiClient.sendAppIntegrityToken(appContext, request, payload, 0).let { result ->
                when (result.status) {
                    ResponseStatus.SUCCESS -> {
                        // The cast assumes that a SUCCESS result carries an AppIntegrityResult,
                        // and a mismatch throws into the catch below.
                        val data = result.data as AppIntegrityResult
                        config.onSuccess(data)
                    }

                    ResponseStatus.ERROR -> {
                        val message = result.message.toString()
                        val exception: SdkError = SdkError("Api", "appIntegrity : " + result.message, requestId = appContext.requestId)
                        if (IdentityManager.instance != null) {
                        }
                        val elapsed: Long = System.currentTimeMillis() - startTime
                        EventMetric(
                            elapsed,
                            false,
                            "PLAY_INTEGRITY",
                            result.message,
                            appContext.requestId,
                            "ERROR"
                        )
                        if (IdentityManager.instance != null) {
                        }
                    }
                }
            }
        } catch (th: Throwable) {
            val message = th.message.toString()

            // Exceptions from the send, the cast or onSuccess are timed and recorded the same way
            // as an ERROR status.
            val elapsed: Long = System.currentTimeMillis() - startTime
            EventMetric(
                elapsed,
                false,
                "PLAY_INTEGRITY",
                th.message,
                appContext.requestId,
                "ERROR"
            )
            if (IdentityManager.instance != null) {
            }
        }
    }
}
