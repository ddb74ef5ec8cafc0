package com.alvatia.public_classes

import android.content.Context
import android.location.Location
import com.google.android.gms.location.CurrentLocationRequest
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.Priority
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withTimeoutOrNull

object LocationHelper {
    @Volatile
    var locationRequested: Boolean = false

    /**
     * Volatile so a value written from the listener thread is seen by callers on other threads.
     */
    @Volatile
    var lastLocation: Pair<Location, String>? = null

    val executor = lazy { Executors.newSingleThreadExecutor() }
    var fusedLocationClient: FusedLocationProviderClient? = null

    /**
     * Requests a current location; calls while a request is pending do nothing.
     */
    @JvmStatic
    fun requestLocationUpdates(context: Context) {
        // The flag is set before the request, so calls made while it is pending do nothing.
        // The listeners below reset it when the request succeeds or fails.
        if (locationRequested) return
        locationRequested = true

        // The client is built once from the application context and reused on later calls.
        val client = fusedLocationClient ?: LocationServices.getFusedLocationProviderClient(context.applicationContext).also {
            fusedLocationClient = it
        }

        // Build a one-shot location request
        val locationRequest = CurrentLocationRequest.Builder()
            .setPriority(Priority.PRIORITY_HIGH_ACCURACY)
            .setMaxUpdateAgeMillis(10_000L)
            .build()

        // Success and failure each get a listener, and both run on the lazily created executor. A failure
        // leaves nothing cached.
        client.getCurrentLocation(locationRequest, null)
            /* Not in the build: needs ConfigurableDispatcher (kept out) -- its kind 3, the listener written out below
            .addOnSuccessListener(executor.value as ExecutorService, ConfigurableDispatcher(3)) */
            .addOnSuccessListener(executor.value as ExecutorService) { location ->
                // The fix replaces the kept one as the CURRENT location; the next call may ask again.
                if (location != null) lastLocation = Pair(location, "CURRENT")
                locationRequested = false
            }
            .addOnFailureListener(executor.value as ExecutorService) {
                locationRequested = false
            }
    }

    /**
     * Returns the location kept in memory, otherwise fetches one within [timeoutMs]
     * and keeps it in memory when one was found.
     */
    suspend fun fetchLastLocation(context: Context, timeoutMs: Long): Location? {
        // Return from memory if already fetched
        return lastLocation?.first ?: run {
            // On timeout this gives null and stores nothing, so the next call tries again.
            val freshLocation = withTimeoutOrNull(timeoutMs) { LocationServices.getFusedLocationProviderClient(context.applicationContext).lastLocation.await() }
            // Store in memory only
            freshLocation?.let {
                // Once stored, the location is returned on every later call until a current fix
                // (requestLocationUpdates) replaces it.
                lastLocation = Pair(it, "LAST_KNOWN")
                it
            }
        }
    }
}
