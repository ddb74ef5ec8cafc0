package com.alvatia.public_classes

import retrofit2.http.GET

/** The ipify service: the caller's public IP address as JSON ({"ip": ...}). */
interface IpPlainService {
    @GET("?format=json")
    suspend fun getIp(): Map<String, String>?
}
