/*
 * Judges whether the device location may be mocked by combining three signals. The first is the
 * mock flag on a freshly fetched location. The second sets the mock flag on synthetic Location
 * objects and checks whether it sticks. The third checks whether coordinates written to Location
 * objects read back unchanged. checkMockLocation needs fine or coarse location permission and a
 * location from LocationHelper, and returns all-false otherwise. Errors other than coroutine
 * cancellation are swallowed and also yield all-false.
 */
package com.alvatia.public_classes

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.os.Build
import androidx.core.content.ContextCompat
import kotlin.coroutines.cancellation.CancellationException
import com.alvatia.intelligence.analytics.event.SdkError

class MockLocationDetector(val context: Context) {

    suspend fun checkMockLocation(c: AppContext): MockLocationResponse {

        try {
            // 1) Permission gate
            val hasFine = ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED

            val hasCoarse = ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED

            if (!hasFine && !hasCoarse) {
                return MockLocationResponse(false, false, false)
            }

            // Falls back to 8000L when either the config or its locationTimeout is null.
            val timeout = ConfigManager.config?.locationTimeout ?: 8000L
            // 2) Fetch a location within the configured timeout
            val location = LocationHelper.fetchLastLocation(context, timeout)
            // Update requests start after the fetch, whether or not a location came back.
            LocationHelper.requestLocationUpdates(context)
            // 3) Check mock flag
            if (location != null) {

                // isMock exists from API 31 (S) onward, and older levels use isFromMockProvider.
                val mockViaObject = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
                    location.isMock
                else location.isFromMockProvider == true

                val mockA = hasMockLocationSetters()
                val mockB = isMockLocationDetected()

                // Argument order is the fetched location's flag, then the isMockLocationDetected
                // result, then the hasMockLocationSetters result.
                return MockLocationResponse(mockViaObject, mockB, mockA)
            }
        } catch (t: Throwable) {
            // Cancellation is rethrown so a cancelled coroutine stops instead of being turned into
            // an all-false response.
            if (t is CancellationException) throw t
            val event = SdkError("MockLocation", "isMockLocation : ${t.message}", context = c.context)
            if (IdentityManager.instance != null) {
                // nothing further is reported here
            }
        }

        return MockLocationResponse(false, false, false)
    }

    companion object {

        /**
         * Sets the mock flag on two synthetic Locations. It returns true when either flag reads
         * back false or either provider name differs from the one passed in. Below API S, if the
         * reflective call in setMockFlag fails, that error is swallowed, the flag stays false and
         * this returns true. Any exception thrown here returns false.
         */
        fun isMockLocationDetected(): Boolean {
            try {
                val mockProvider1 = "test_provider_1"
                val provider1 = Location(mockProvider1)
                provider1.latitude = 55.5
                provider1.longitude = 55.5
                provider1.accuracy = 1f
                provider1.elapsedRealtimeNanos = System.nanoTime()
                provider1.time = System.currentTimeMillis()
                setMockFlag(provider1)

                val mockProvider2 = "test_provider_2"
                val provider2 = Location(mockProvider2)
                provider2.latitude = 56.5
                provider2.longitude = 56.5
                provider2.accuracy = 1f
                provider2.elapsedRealtimeNanos = System.nanoTime()
                provider2.time = System.currentTimeMillis()
                setMockFlag(provider2)

                val isMock1 =
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) provider1.isMock else provider1.isFromMockProvider
                val isMock2 =
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) provider2.isMock else provider2.isFromMockProvider

                return !isMock1 || !isMock2 ||
                        provider1.provider != mockProvider1 ||
                        provider2.provider != mockProvider2
            } catch (e: Exception) {
                val event = SdkError("MockLocation", "isMockLocationDisabledByHooking : ${e.message}")
                if (IdentityManager.instance != null) {
                    // nothing further is reported here
                }
                return false
            }
        }

        /**
         * Marks a Location as mocked. API 31+ calls setMock directly, and earlier levels reach
         * setIsFromMockProvider by reflection. Every failure is ignored, so callers learn the
         * outcome only by reading the flag back.
         */
        fun setMockFlag(location: Location) {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    location.setMock(true)
                } else {
                    val method = Location::class.java.getDeclaredMethod("setIsFromMockProvider", Boolean::class.javaPrimitiveType)
                    method.isAccessible = true
                    method.invoke(location, true)
                }
            } catch (_: Throwable) {}
        }

        /**
         * Writes fixed coordinates into two new Location objects and returns true if any of them
         * reads back differently. For example, loc1.latitude must equal 53.3 for that part to stay
         * false.
         */
        fun hasMockLocationSetters(): Boolean {
            val providerStatic = "lsPosedMockDetectionProvider1"
            val loc1 = Location(providerStatic).apply {
                latitude = 53.3
                longitude = 53.3
                accuracy = 1f
                elapsedRealtimeNanos = System.nanoTime()
                time = System.currentTimeMillis()
            }

            val providerRandom = "lsPosedMockDetectionProviderTwo"
            val loc2 = Location(providerRandom).apply {
                latitude = 54.4
                longitude = 54.4
                accuracy = 1f
                elapsedRealtimeNanos = System.nanoTime()
                time = System.currentTimeMillis()
            }

            // Exact double comparison works here because each value is read straight back from the
            // field it was just assigned.
            return loc1.latitude != 53.3 ||
                    loc1.longitude != 53.3 ||
                    loc2.latitude != 54.4 ||
                    loc2.longitude != 54.4
        }
    }
}
