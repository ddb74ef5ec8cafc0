package com.alvatia.public_classes

import android.Manifest
import android.content.pm.PackageManager
import android.location.Location
import com.valvalor.ui.SecureBaseActivity

class LocationRequestHandler(val tracker: LocationTracker, val kind: Int): ActionCallback{
    override fun invoke(input: Any?): Any? {
        // Kind 0 handles the permission result, and any other kind handles a fetched Location.
        return  when(kind)
        {
            0->{
                val permissionResult = input as PermissionResult
                val activity = tracker.context as  SecureBaseActivity
                // CONTINUE WITH LOCATION TRACKING ONLY WHEN COARSE LOCATION PERMISSION IS GRANTED
                if(ContextUtils.checkSelfPermission(
                        activity,
                        Manifest.permission.ACCESS_COARSE_LOCATION
                    ) == PackageManager.PERMISSION_GRANTED
                    && ContextUtils.checkSelfPermission(
                        activity,
                        Manifest.permission.ACCESS_COARSE_LOCATION
                    ) == PackageManager.PERMISSION_GRANTED)
                {
                    //FETCH THE LAST KNOWN LOCATION AND SEND IT BACK
                    val task = tracker.fusedLocationClient.lastLocation()
                    // The kind-1 handler receives the last known location.
                    val onLocation = LocationRequestHandler(tracker, 1)
                    val onSuccessListener = TaskListenerAdapter(17, onLocation)
                    // Success callbacks run on the main executor.
                    task.addOnSuccessListener(
                        DefaultExecutors.mainExecutor, onSuccessListener
                    )
                    task.addOnFailureListener(
                        LocationSettingsFailureListener(tracker, 1)
                    )


                }
                // When permission is missing, nothing is fetched and no listener is called.
                Unit
            }
            else -> {
                val location: Location? = input as Location?
                if (location != null) {
                    (tracker.listeners as  ActionCallback).invoke(location)
                } else {
                    // A null location means none is known, so updates stop instead of notifying
                    // listeners.
                    tracker.stopLocationUpdates()
                }
                Unit
            }
        }
    }

}
