package com.alvatia.public_classes

import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationResult

/** Location updates that LocationTracker asked for: each newest fix goes to its listener (LocationRequestHandler kind 1). */
class LocationUpdateCallback(private val tracker: LocationTracker) : LocationCallback() {
    override fun onLocationResult(result: LocationResult) {
        LocationRequestHandler(tracker, 1).invoke(result.lastLocation)
    }
}
