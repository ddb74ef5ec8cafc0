package com.alvatia.public_classes

import android.content.Context

/**
 * Device facts the signal checks share; the app's data directory shows which user (profile or
 * app clone) the app runs as, e.g. /data/user/10/<package>.
 */
class DeviceSignalsApi(private val context: Context) {
    fun dataDirectory(): String = context.applicationInfo.dataDir ?: ""
}

suspend fun DeviceSignalsHolder.getDeviceSignals(): String = deviceSignalsApi.dataDirectory()
