/*
 * Turns the device's last known location into one geocoded address and suspends until a
 * GpsLocationData or an error arrives. fetchAddress checks the GPS and network providers, then
 * gets the last location from LocationHelper within a configured timeout and asks it for updates.
 * It then geocodes that point, asking for one result. On API 33 and later, GeocodeResultHandler
 * receives the result through a callback. On older versions the blocking call hands its list to
 * resumeWithAddress, which builds the data from the first address or fails with NO_ADDRESS_FOUND.
 */
package com.alvatia.public_classes

import android.content.Context
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import android.os.Build
import java.io.IOException
import java.util.Locale
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

internal class AddressLocator(val context: Context) {

    suspend fun fetchAddress(): GpsLocationData {
        val locationManager =
            context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // Either provider is enough; with both off, no lookup is tried and the call fails with
        // LOCATION_DISABLED.
        val enabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) ||
                locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
        val location = if (enabled) {
            // Falls back to 8000L when there is no config or it has no timeout.
            val timeout = ConfigManager.config?.locationTimeout ?: 8000L
            // Updates are requested after the fetch, whether or not it returned a location; also
            // passes that result through unchanged.
            LocationHelper.fetchLastLocation(context, timeout).also {
                LocationHelper.requestLocationUpdates(context)
            }
        } else null

        return suspendCancellableCoroutine { continuation ->
            if (!enabled) { continuation.resumeWithException(Exception("LOCATION_DISABLED")); return@suspendCancellableCoroutine}
            if (location == null) { continuation.resumeWithException(Exception("LOCATION_NOT_FOUND")); return@suspendCancellableCoroutine }
            try {
                val geocoder = Geocoder(context, Locale.getDefault())
                // Skips resuming a cancelled continuation; a null list becomes empty and so ends
                // in NO_ADDRESS_FOUND.
                fun handleAddresses(addresses: MutableList<Address>?) {
                    if (continuation.isActive) {
                        resumeWithAddress(addresses.orEmpty(), location, continuation)
                    }
                }
                // API 33 and later use the asynchronous overload, and the handler resumes the
                // continuation later.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    geocoder.getFromLocation(
                        location.latitude,
                        location.longitude,
                        1,
                        GeocodeResultHandler(continuation, location)
                    )
                } else {
                    // Before API 33 the lookup blocks the calling thread inside this block until
                    // the geocoder answers.
                    @Suppress("DEPRECATION")
                    handleAddresses(
                        geocoder.getFromLocation(
                            location.latitude,
                            location.longitude,
                            1
                        )
                    )
                }
            } catch (e: IOException) {
                // Only IOException is turned into a failed resume; other exceptions propagate as
                // thrown.
                continuation.resumeWithException(e)
            }
        }
    }

    companion object {
        /**
         * Completes the continuation with either an address record or an exception.
         */
        @JvmStatic
        fun resumeWithAddress(
            addresses: List<Address>,
            location: Location,
            continuation: Continuation<GpsLocationData>
        ) {
            if (addresses.isNotEmpty()) {
                // Only the first address is used, since at most one was requested.
                val address = addresses[0]
                // Coordinates come from the geocoded address and altitude, timing, speed and
                // extras from the raw location; the last field is null when LocationHelper has no
                // last location.
                val gpsLocData = GpsLocationData(
                    address.latitude.toString(),
                    address.longitude.toString(),
                    location.altitude.toString(),
                    address.countryName,
                    address.countryCode,
                    address.adminArea,
                    address.subAdminArea,
                    address.featureName,
                    address.postalCode,
                    address.locality,
                    address.subLocality,
                    address.getAddressLine(0),
                    location.time,
                    location.elapsedRealtimeNanos,
                    location.speed,
                    location.extras.toString(),
                    LocationHelper.lastLocation?.second
                )
                continuation.resume(gpsLocData)
            } else {
                continuation.resumeWithException(Exception("NO_ADDRESS_FOUND"))
            }
        }
    }
}
