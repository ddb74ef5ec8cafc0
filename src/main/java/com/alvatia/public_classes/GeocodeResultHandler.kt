package com.alvatia.public_classes

import android.location.Address
import android.location.Geocoder
import android.location.Location
import kotlinx.coroutines.CancellableContinuation
import java.io.IOException
import kotlin.coroutines.resumeWithException

/**
 * Callback for an asynchronous Geocoder lookup. It pairs the returned addresses with the queried
 * location.
 */
class GeocodeResultHandler(
    private val owner: CancellableContinuation<GpsLocationData>,
    private val location: Location
) : Geocoder.GeocodeListener {

    override fun onGeocode(addresses: List<Address>) {
        // resume only while the owner's state is still pending
        if (owner.isActive) {
            AddressLocator.resumeWithAddress(addresses, location, owner)
        }
    }

    // A failed lookup reaches the caller as on older versions, where the geocoder throws IOException.
    override fun onError(errorMessage: String?) {
        if (owner.isActive) owner.resumeWithException(IOException(errorMessage))
    }
}
