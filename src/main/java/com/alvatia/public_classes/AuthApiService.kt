package com.alvatia.public_classes

import com.valvalor.models.AppUpdate
import retrofit2.Response
import retrofit2.http.GET

/**
 * Calls on the lender's auth host (DependencyProvider index 6).
 */
interface AuthApiService {
    @GET("app-version")
    suspend fun getAppUpdate(): Response<AppUpdate>
}
