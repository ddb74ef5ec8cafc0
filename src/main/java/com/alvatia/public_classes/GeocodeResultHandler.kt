package com.alvatia.public_classes

import android.location.Address
import android.location.Geocoder
import android.location.Location

/**
 * Callback for an asynchronous Geocoder lookup. It pairs the returned addresses with the queried
 * location.
 */
class GeocodeResultHandler(
    private val owner: nz,
    private val location: Location
) : Geocoder.GeocodeListener {

    override fun onGeocode(addresses: List<Address>) {
        // resume only while the owner's state is still pending
        if (nz.W.get(owner) is s12) {
            AddressLocator.resumeWithAddress(addresses, location, owner)
        }
    }
}
