package com.alvatia.public_classes

import retrofit2.http.GET

/** The checkip service: the caller's public IP address as plain text. */
interface IpCheckService {
    @GET(".")
    suspend fun getIp(): String
}
