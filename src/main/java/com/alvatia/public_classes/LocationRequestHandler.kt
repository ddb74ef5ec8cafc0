/*
 * Acts as a two-stage callback for location tracking, with the stage picked by kind. Stage 0 runs
 * once location settings are answered. If permission is granted, it asks the tracker's fused
 * client for the last known location. The result goes to a new stage-1 handler on the main thread,
 * and failures go to LocationSettingsFailureListener. Stage 1 passes a found location to the
 * tracker's listeners, or stops updates when there is none.
 */
package com.alvatia.public_classes

import android.Manifest
import android.content.pm.PackageManager
import android.location.Location
import androidx.core.content.ContextCompat
import com.valvalor.ui.SecureBaseActivity
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationSettingsResponse
import com.google.android.gms.tasks.TaskExecutors

class LocationRequestHandler(val tracker: LocationTracker, val kind: Int): ActionCallback{
    override fun invoke(input: Any?): Any? {
        return  when(kind)
        {
            0->{
                val permissionResult = input as LocationSettingsResponse?
                val activity = tracker.context as  SecureBaseActivity
                // CONTINUE WITH LOCATION TRACKING ONLY WHEN COARSE LOCATION PERMISSION IS GRANTED
                if(ContextCompat.checkSelfPermission(
                        activity,
                        Manifest.permission.ACCESS_COARSE_LOCATION
                    ) == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(
                        activity,
                        Manifest.permission.ACCESS_COARSE_LOCATION
                    ) == PackageManager.PERMISSION_GRANTED)
                {
                    //FETCH THE LAST KNOWN LOCATION AND SEND IT BACK
                    val task = (tracker.fusedClient as FusedLocationProviderClient).lastLocation
                    // Success goes through a second handler instance of kind 1, so the else branch
                    // below does the delivery.
                    val onLocation = LocationRequestHandler(tracker, 1)
                    val onSuccessListener = { location: Location? -> onLocation.invoke(location); Unit }
                    task.addOnSuccessListener(
                        TaskExecutors.MAIN_THREAD, onSuccessListener
                    )
                    task.addOnFailureListener(
                        LocationSettingsFailureListener(tracker, 1)
                    )


                }
                // Returns Unit whether or not the request was started; without permission nothing
                // is requested and no listener is ever called.
                Unit
            }
            else -> {
                val location: Location? = input as Location?
                if (location != null) {
                    (tracker.listeners as (Any?) -> Any?).invoke(location)
                } else {
                    // A null last location, which the fused client gives when none is cached, ends
                    // tracking instead of notifying listeners.
                    tracker.stopLocationUpdates()
                }
                Unit
            }
        }
    }

}
