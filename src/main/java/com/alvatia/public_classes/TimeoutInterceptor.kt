package com.alvatia.public_classes

import com.alvatia.intelligence.analytics.event.SdkError
import okhttp3.Interceptor
import okhttp3.Response
import java.util.concurrent.TimeUnit

/**
 * The [TimeoutInterceptor] class is responsible for setting timeout durations for outgoing Retrofit requests.
 * It allows request-specific timeout values for connection, read, and write operations.
 */
class TimeoutInterceptor : Interceptor {
    /**
     * Intercepts a Retrofit request and sets timeout durations for the request.
     *
     * @param chain The Interceptor chain for the request.
     * @return The modified [Response] with the specified timeout durations applied.
     * @throws Exception If an error occurs during the configuration or execution of the request.
     */
    override fun intercept(chain: Interceptor.Chain): Response {
        try {
            val request = chain.request()
            // Retrieve default timeout values
            var connectTimeout = chain.connectTimeoutMillis()
            var readTimeout = chain.readTimeoutMillis()
            var writeTimeout = chain.writeTimeoutMillis()

            // Read custom timeout values from request headers
            val headerConnectTimeout = request.header("CONNECT_TIMEOUT")
            val headerReadTimeout = request.header("READ_TIMEOUT")
            val headerWriteTimeout = request.header("WRITE_TIMEOUT")

            // Set custom timeout values if provided in headers
            if (!headerConnectTimeout.isNullOrEmpty()) {
                // Header values are milliseconds, so "5000" gives a 5 s connect timeout. An absent
                // or empty header keeps the chain's default. A non-numeric value throws
                // NumberFormatException, which the catch below reports.
                connectTimeout = Integer.valueOf(headerConnectTimeout)
            }

            if (!headerReadTimeout.isNullOrEmpty()) {
                readTimeout = Integer.valueOf(headerReadTimeout)
            }

            if (!headerWriteTimeout.isNullOrEmpty()) {
                writeTimeout = Integer.valueOf(headerWriteTimeout)
            }

            // Apply the configured timeout durations to the request and proceed
            return chain
                .withConnectTimeout(connectTimeout, TimeUnit.MILLISECONDS)
                .withReadTimeout(readTimeout, TimeUnit.MILLISECONDS)
                .withWriteTimeout(writeTimeout, TimeUnit.MILLISECONDS)
                .proceed(request)
        } catch (e: Exception) {
            mirrorException(SdkError("TimeoutInterceptor", "Retrofit Error - ${e.message}"))
            // Rethrown after reporting so the request still fails for the caller and no fallback
            // response is produced.
            throw e
        }
    }
}
