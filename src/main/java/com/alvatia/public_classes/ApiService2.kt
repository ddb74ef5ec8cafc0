package com.alvatia.public_classes

import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * The SDK server's endpoints. Bodies travel encrypted (CloseableUtils): `token` is the encrypted
 * JSON and `key` its Base64 key; each answer is encrypted under the key in its TENANT-ID header.
 */
interface ApiService2 {
    @GET("{version}/getConfig")
    suspend fun getConfig(@Path("version") version: String): Response<String>

    @FormUrlEncoded
    @POST("{version}/sendAppIntegrityToken")
    suspend fun sendAppIntegrityToken(
        @Path("version") version: String,
        @Field("key") key: String,
        @Field("token") token: String
    ): Response<String>

    @FormUrlEncoded
    @POST("{version}/sendAppLog")
    suspend fun sendAppLog(
        @Path("version") version: String,
        @Field("key") key: String,
        @Field("token") token: String
    ): Response<String>

    @FormUrlEncoded
    @POST("{version}/fetchScore")
    suspend fun fetchScore(
        @Path("version") version: String,
        @Field("key") key: String,
        @Field("token") token: String,
        @Header("cloudId") cloudId: String
    ): Response<String>

    @FormUrlEncoded
    @POST("{version}/sendBehavioural")
    suspend fun sendBehavioural(
        @Path("version") version: String,
        @Field("key") key: String,
        @Field("token") token: String,
        @Header("cloudId") cloudId: String
    ): Response<String>

    @FormUrlEncoded
    @POST("{version}/sendIngestion")
    suspend fun sendIngestion(
        @Path("version") version: String,
        @Field("key") key: String,
        @Field("token") token: String,
        @Header("cloudId") cloudId: String
    ): Response<String>
}
