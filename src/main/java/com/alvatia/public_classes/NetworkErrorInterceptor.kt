/*
 * OkHttp interceptor that stamps each request with a JSON content type, a fresh request ID and an
 * app-version header, then passes it down the chain. A 401 response is still returned, but it also
 * posts a StartupTask to the main thread. An exception from the rest of the chain is classified
 * into a short error type and wrapped in a NetworkException carrying request details. That wrapper
 * is reported to Sentry with the stored user ID, and an IOException is thrown in its place.
 */
package com.alvatia.public_classes

import android.content.Context
import android.os.Handler
import android.os.Looper
import io.sentry.Sentry
import io.sentry.protocol.User
import java.io.IOException
import java.util.UUID
import okhttp3.Interceptor
import okhttp3.Response

class NetworkErrorInterceptor(val appContext: Context) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {

        val originalRequest = chain.request()

        // One random UUID per call ties together the header, the error message and the Sentry
        // context.
        val requestID = UUID.randomUUID().toString()

        // header() replaces any existing value of the same name, and the method and body are
        // carried over unchanged.
        val requestWithHeaders = originalRequest.newBuilder()
            .header("Content-Type", "application/json")
            .header("request-id", requestID)
            .header("X-App-Version", "4")
            .method(originalRequest.method, originalRequest.body).build()

        val api = requestWithHeaders.url.encodedPath

        return try {
            val response = chain.proceed(requestWithHeaders)
            // The task is posted to the main looper rather than run on the interceptor's thread.
            if(response.code == 401 ) Handler(Looper.getMainLooper()).post(StartupTask(appContext))
            response

        } catch (e: Exception) {

            // Subclasses must come before their parents. For example, SocketTimeoutException sits
            // above SocketException and SSLHandshakeException above SSLException, or the specific
            // labels would never match.
            val errorType = when (e) {
                is java.net.ConnectException -> "connection_refused"
                is java.net.NoRouteToHostException -> "no_route_to_host"
                is java.net.PortUnreachableException -> "port_unreachable"
                is java.net.SocketTimeoutException -> "timeout"
                is java.net.SocketException -> {
                    when {
                        // The match ignores case, so a message like "Connection reset by peer"
                        // yields connection_reset.
                        e.message?.contains("Connection reset", true) == true -> "connection_reset"
                        else -> "socket_error"
                    }
                }

                is java.net.UnknownHostException -> "dns_failed"
                is java.net.UnknownServiceException -> "unknown_service"

                is javax.net.ssl.SSLHandshakeException -> "ssl_handshake_error"
                is javax.net.ssl.SSLPeerUnverifiedException -> "ssl_peer_unverified"
                is javax.net.ssl.SSLException -> "ssl_error"

                is java.net.MalformedURLException -> "invalid_url"
                is java.net.ProtocolException -> "protocol_error"
                is java.net.URISyntaxException -> "invalid_uri"
                is java.io.EOFException -> "unexpected_eof"

                is java.io.InterruptedIOException -> "io_interrupted"
                is java.io.IOException -> "io_error"

                else -> "network_error"
            }

            // For example, a timeout with no cause reads "timeout, error: <message> cause:N/A".
            val errorMessage =
                errorType.replace("_", " ") + ", error: ${e.localizedMessage} cause:${e.cause?.toString()?:"N/A"}"

            val exception = NetworkException(
                message = "$errorMessage [Request ID: $requestID]",
                errorCode = "Network",
                contexts = mapOf(
                    "Request ID" to requestID,
                    "api_endpoint" to api,
                    "http_method" to requestWithHeaders.method,
                    "error_type" to errorType
                ),
                originalException = e,
            )
            // send exception to sentry; failures here are ignored
            try {
                val userId = PreferenceStore(AppUtils.appContext).getString("userId")
                Sentry.captureException(exception) { scope ->
                    scope.user = User().apply { id = userId }
                }
            } catch (ignored: Exception) {
            }
            // The original exception is kept as the cause, so callers always see the same message
            // whatever the error type.
            throw IOException("Unstable Network Connection" , e)
        }
    }

}
