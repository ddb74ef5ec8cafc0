package com.alvatia.public_classes

import android.annotation.SuppressLint
import android.content.Context
import android.util.Base64
import com.alvatia.intelligence.analytics.event.SdkError

/**
 * Requests Play Integrity tokens and reports failures to analytics.
 *
 */
internal class IntegrityTokenRequester(val context: Context) {

    var nonce: String = ""

    /**
     * Requests an integrity token for an encrypted nonce
     */
    @SuppressLint("CheckResult")
    fun requestIntegrityToken2() {
        val applicationContext = context.applicationContext
        // The holder is created once under the class lock, so concurrent callers share one
        // instance.
        val integrityManagerHolder = synchronized(k04::class.java) {
            if (k04.a == null) {
                // Falls back to the given context when applicationContext is null.
                k04.a = en2(applicationContext.applicationContext ?: applicationContext)
            }
            k04.a
        }
        val integrityManager = (integrityManagerHolder.R as xt3).d() as ct3
        val key = CryptoUtils.generateKey()
        val encryptedNonce = CryptoUtils.encrypt("ABCDEFGHIJKabcdefghijkLMNOPQRSTUVWXYZlmnopqrstuvwxyz...", key)!!
        val encodedNonce = Base64.encodeToString(
            encryptedNonce.toByteArray(a20.a),
            Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING
        ) ?: throw NullPointerException("Null nonce")
        // The value is -1 when there is no config or no googleCloudId.
        val cloudProjectNumber: Long = ConfigManager.config?.googleCloudId ?: -1L
        val integrityTokenRequest = pt3(encodedNonce, cloudProjectNumber)

        val service = integrityManager.a
        val connection = service.e
        val tokenTask: at4 = run {
            // Without a connection the task fails at once with code -2, and nothing is posted.
            if (connection == null) {
                return@run zj.y(zc1(-2, null, 0))
            }
            // When jt3.a(service.c) is below 82380000, the task fails with code -14.
            if (jt3.a(service.c) < 82380000) {
                return@run zj.y(zc1(-14, null, 0))
            }
            val nonceBytes = try {
                Base64.decode(encodedNonce, Base64.URL_SAFE or Base64.NO_WRAP)
            } catch (e: IllegalArgumentException) {
                // A nonce that cannot be decoded ends the task with code -13, carrying the
                // exception.
                return@run zj.y(zc1(-13, e, 0))
            }
            service.a.b("requestIntegrityToken(%s)", integrityTokenRequest)
            val taskSource = t93()
            val request = it3(service, taskSource, nonceBytes, cloudProjectNumber, taskSource, integrityTokenRequest)
            connection.a().post(wz3(connection, taskSource, taskSource, request))
            taskSource.a
        }

        // The handler needs the same key that encrypted the nonce for this request.
        tokenTask.d(u93.a, IntegrityTokenHandler(this, key))
        // Failures print a stack trace only in debug mode and are always reported.
        tokenTask.m { exception ->
            if (IdentityManager.instance?.config?.isDebug == true) {
                exception.printStackTrace()
            }
            reportError("requestIntegrityToken", exception)
        }
    }

    /**
     * Warms up the request
     *
     */
    @SuppressLint("CheckResult")
    fun warmUpIntegrityToken2() {
        val applicationContext = context.applicationContext
        val standardManagerHolder = synchronized(yt3::class.java) {
            if (yt3.a == null) {
                yt3.a = uu3(applicationContext.applicationContext ?: applicationContext)
            }
            yt3.a
        }
        val standardIntegrityManager = standardManagerHolder.Q.d() as au3
        val setProperties: Byte = 2
        val cloudProjectNumber: Long = ConfigManager.config?.googleCloudId ?: -1L
        // Required-property check of the prepare request
        val properties = (setProperties.toInt() or 1).toByte()
        if (properties.toInt() != 3) {
            val builder = StringBuilder()
            if ((properties.toInt() and 1) == 0) {
                builder.append(" cloudProjectNumber")
            }
            if ((2 and properties.toInt()) == 0) {
                builder.append(" webViewRequestMode")
            }
            throw IllegalStateException("Missing required properties:" + builder.toString())
        }
        val prepareRequest = rv3(cloudProjectNumber)
        val service = standardIntegrityManager.a
        service.a.b("warmUpIntegrityToken(%s)", cloudProjectNumber)
        val taskSource = t93()
        val warmUp = lu3(service, taskSource, cloudProjectNumber, taskSource)
        val connection = service.e
        connection.a().post(wz3(connection, taskSource, taskSource, warmUp))
        // Any failure of the chained step is reported to analytics.
        taskSource.a.k(aq2(26, standardIntegrityManager, prepareRequest)).a { exception ->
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
        @JvmStatic
        fun reportError(methodName: String, exception: Exception) {
            val sdkError = SdkError(
                "GooglePlayAppIntegrity",
                "AppIntegrityAPI : ${methodName}-${exception.message}"
            )
            IdentityManager.instance?.sendAnalyticsForSdkError(sdkError)
        }
    }

}
