package com.alvatia.public_classes

import com.valvalor.models.SslConfigResponse
import retrofit2.Response
import retrofit2.http.GET

/**
 * The remotely updatable certificate pins (DependencyProvider index 9).
 */
interface SslRemoteConfigApi {
    @GET("ssl-config")
    suspend fun getSslConfig(): Response<SslConfigResponse>
}
