package com.alvatia.public_classes

import okhttp3.Interceptor
import okhttp3.Response

/** The app's package name, sent with every SDK request. */
class AppPackage(val name: String)

/**
 * Adds the client's HTTP Basic credentials and the app package to every SDK server request.
 */
class CommonHeadersInterceptor(private val authorization: String, private val appPackage: AppPackage) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request().newBuilder()
            .header("Authorization", authorization)
            .header("package", appPackage.name)
            .build()
        return chain.proceed(request)
    }
}
