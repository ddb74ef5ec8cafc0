package com.alvatia.public_classes

import android.os.Build
import com.alvatia.public_classes.common.Options
import okhttp3.Credentials
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.scalars.ScalarsConverterFactory
import java.util.concurrent.TimeUnit

/**
 * The SDK server's Retrofit: 15 s timeouts, Basic auth with the client id and secret, the app
 * package, per-request timeouts; Options.BASE_URL overrides the server.
 */
object RetryAction {
    val retrofit: Retrofit by lazy {
        val packageName = IdentityManager.instance?.appContext?.value?.packageName ?: ""
        val client = OkHttpClient.Builder()
            .readTimeout(15, TimeUnit.SECONDS)
            .writeTimeout(15, TimeUnit.SECONDS)
            .connectTimeout(15, TimeUnit.SECONDS)
            .addInterceptor(CommonHeadersInterceptor(Credentials.basic(Options.clientId, Options.clientSecret), AppPackage(packageName)))
            .addInterceptor(TimeoutInterceptor())
            .retryOnConnectionFailure(true)
            .build()
        val baseUrl = Options.BASE_URL ?: if (Build.VERSION.SDK_INT > 26) IdentityManager.sessionFactory.modernBaseUrl()
        else IdentityManager.sessionFactory.legacyBaseUrl()
        Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(client)
            .addConverterFactory(ScalarsConverterFactory.create())
            .build()
    }
}
