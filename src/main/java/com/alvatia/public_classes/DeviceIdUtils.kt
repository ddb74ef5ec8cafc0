package com.alvatia.public_classes

import android.os.SystemClock
import android.util.Log
import java.util.UUID

object DeviceIdUtils {
    fun generateSessionId(): String = UUID.randomUUID().toString()

    /** Runs one named step of a request and logs how long it took. */
    suspend fun <T> runTraced(name: String, context: AppContext, block: suspend () -> T): T {
        val start = SystemClock.elapsedRealtime()
        try {
            return block()
        } finally {
            Log.d("Sign3Trace", "$name (${context.requestId}): ${SystemClock.elapsedRealtime() - start} ms")
        }
    }
}
