/*
 * Caches the public IP lookup, storing "Unavailable" instead of null on failure.
 */
package com.valvalor.utils

import android.content.Context

object IpManager {
    var cachedPublicIp: String? = null

    suspend fun fetchAndCachePublicIp(context: Context) {
        cachedPublicIp = IpUtils.getPublicIp(context) ?: "Unavailable"
    }
}
