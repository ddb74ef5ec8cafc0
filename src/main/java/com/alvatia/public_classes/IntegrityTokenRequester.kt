/*
 * Obtains Play Integrity tokens by two paths and reports their failures. The classic path builds a
 * nonce from a CloseableUtils.encrypt result under a fresh random key and stores it in nonce. The
 * standard path first prepares a token provider and only then requests a token. Each successful
 * path passes this requester, its key and a mode number to IntegrityTokenHandler. The latest
 * verdict arrives separately through onSuccess. Every failure goes to reportError.
 */
package com.alvatia.public_classes

import android.annotation.SuppressLint
import android.content.Context
import android.util.Base64
import com.alvatia.intelligence.analytics.event.SdkError
import com.google.android.play.core.integrity.IntegrityManagerFactory
import com.google.android.play.core.integrity.IntegrityTokenRequest
import com.google.android.play.core.integrity.StandardIntegrityManager

/**
 * Requests Play Integrity tokens and reports failures to analytics.
 *
 */
class IntegrityTokenRequester(val context: Context) {

    var nonce: String = ""

    /**
     * Requests an integrity token for an encrypted nonce
     */
    @SuppressLint("CheckResult")
    fun requestIntegrityToken2() {
        val applicationContext = context.applicationContext
        // IntegrityManagerFactory.create builds the classic integrity manager from the application
        // context.
        val integrityManager = IntegrityManagerFactory.create(applicationContext.applicationContext ?: applicationContext)
        val key = CloseableUtils.randomBytes()
        // The `!!` throws if encrypt returns null, before any request is made.
        val encryptedNonce = CloseableUtils.encrypt("ABCDEFGHIJKabcdefghijkLMNOPQRSTUVWXYZlmnopqrstuvwxyz...".toByteArray(), key)!!
        // The URL_SAFE, NO_WRAP and NO_PADDING flags keep the nonce to a single line of URL-safe
        // characters with no '=' padding.
        val encodedNonce = Base64.encodeToString(
            encryptedNonce.toByteArray(Charsets.UTF_8),
            Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING
        ) ?: throw NullPointerException("Null nonce")
        // The encoded nonce is stored before the request is sent, so it is already set when the
        // success listener runs.
        nonce = encodedNonce
        // -1 is sent as the cloud project number when no config or googleCloudId is available.
        val cloudProjectNumber: Long = ConfigManager.config?.googleCloudId ?: -1L
        val integrityTokenRequest = IntegrityTokenRequest.builder()
            .setNonce(encodedNonce)
            .setCloudProjectNumber(cloudProjectNumber)
            .build()
        val tokenTask = integrityManager.requestIntegrityToken(integrityTokenRequest)

        // Mode 0 marks a token from the classic path; the standard path uses 1.
        tokenTask.addOnSuccessListener { IntegrityTokenHandler(this, key, 0).invoke(it) }
        // Failures are always reported.
        tokenTask.addOnFailureListener { exception ->
            reportError("requestIntegrityToken", exception)
        }
    }

    /** The SDK server's verdict on the last token sent. */
    @Volatile
    var verdict: AppIntegrityResult? = null

    fun onSuccess(result: AppIntegrityResult) {
        verdict = result
    }

    /**
     * Warms up the request
     *
     */
    @SuppressLint("CheckResult")
    fun warmUpIntegrityToken2() {
        val applicationContext = context.applicationContext
        val standardIntegrityManager = IntegrityManagerFactory.createStandard(applicationContext.applicationContext ?: applicationContext)
        val cloudProjectNumber: Long = ConfigManager.config?.googleCloudId ?: -1L
        val prepareRequest = StandardIntegrityManager.PrepareIntegrityTokenRequest.builder()
            .setCloudProjectNumber(cloudProjectNumber)
            .build()
        // The token request runs only after the provider is ready, with a fresh key each time, and
        // it sets no request hash. Failures in both stages are reported under the same method
        // name.
        standardIntegrityManager.prepareIntegrityToken(prepareRequest)
            .addOnSuccessListener { provider ->
                val key = CloseableUtils.randomBytes()
                provider.request(StandardIntegrityManager.StandardIntegrityTokenRequest.builder().build())
                    .addOnSuccessListener { IntegrityTokenHandler(this, key, 1).invoke(it) }
                    .addOnFailureListener { exception -> reportError("requestIntegrityToken", exception) }
            }
            .addOnFailureListener { exception ->
                reportError("requestIntegrityToken", exception)
            }
    }

    /**
     * Reports an error to the analytics module
     *
     * @param methodName - Name of the method in which the error occurs
     * @param exception - The exception that is thrown
     */
    companion object {
        /**
         * Logs an SdkError whose message reads "AppIntegrityAPI : <methodName>-<exception
         * message>". Nothing is logged while IdentityManager.instance is null.
         */
        @JvmStatic
        fun reportError(methodName: String, exception: Exception) {
            val sdkError = SdkError(
                "GooglePlayAppIntegrity",
                "AppIntegrityAPI : ${methodName}-${exception.message}"
            )
            IdentityManager.instance?.logError(sdkError)
        }
    }

}
