package com.valvalor.data

import com.alvatia.public_classes.ApiService
import com.alvatia.public_classes.AuthApiService
import com.alvatia.public_classes.SslRemoteConfigApi

/**
 * The app's three Retrofit services, built in DependencyProvider index 0 and used by Repository.
 */
class ApiClient(
    val apiService: ApiService,
    val authApiService: AuthApiService,
    val sslRemoteConfigApi: SslRemoteConfigApi
)
