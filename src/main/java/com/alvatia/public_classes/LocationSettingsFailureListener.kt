/*
 * Handles a failed location Task for LocationTracker. Kind 0 needs tracker.context and
 * tracker.lock to be SecureBaseActivity instances. The lock activity launches the resolution with
 * request code 1001, so its result handler must check for that code, and the context activity
 * shows the toasts.
 */
package com.alvatia.public_classes

import android.app.ActivityOptions
import android.app.PendingIntent
import android.content.IntentSender
import android.os.Build
import android.os.Bundle
import android.widget.Toast
import androidx.activity.ComponentActivity
import com.valvalor.ui.SecureBaseActivity
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.common.api.Status
import com.google.android.gms.tasks.OnFailureListener

/**
 * Failure listener for location requests: kind 0 opens the system dialog that resolves
 * the location settings, any other kind restarts location updates.
 */
class LocationSettingsFailureListener(
    val tracker: LocationTracker,
    val kind: Int
) : OnFailureListener {
    override fun onFailure(e: Exception) {
        when (kind) {
            0 -> {
                // Nullable cast: a null context yields a null activity, but a non-null context of
                // another type throws ClassCastException.
                val activity = tracker.context as SecureBaseActivity?
                if (e is ResolvableApiException) {
                    try {
                        // This cast is not nullable and is not covered by the SendIntentException
                        // catch, so a lock that is not a SecureBaseActivity leaves the listener as
                        // ClassCastException.
                        val host: ComponentActivity = tracker.lock as SecureBaseActivity
                        val status: Status = e.status
                        // A resolvable exception without a resolution shows neither the dialog nor
                        // a toast.
                        if (status.resolution != null) {
                            // Show the system GPS-settings dialog on the current Activity.
                            val options: Bundle? = if (Build.VERSION.SDK_INT >= 34) {
                                ActivityOptions.makeBasic().setPendingIntentBackgroundActivityStartMode(ActivityOptions.MODE_BACKGROUND_ACTIVITY_START_ALLOWED).toBundle()
                            } else null
                            val intent: PendingIntent = status.resolution!!
                            host.startIntentSenderForResult(intent.intentSender, 1001, null, 0, 0, 0, options)
                        }
                    } catch (e1: IntentSender.SendIntentException) {
                        // Duration 0 is Toast.LENGTH_SHORT.
                        Toast.makeText(activity, "Cannot open GPS settings", 0).show()
                    }
                } else {
                    Toast.makeText(
                        activity,
                        "Location settings are not satisfied",
                        0
                    )
                        .show()
                }
                return
            }

            else -> {
                // Every other kind retries without looking at the exception, and this code neither
                // counts nor limits the retries.
                tracker.startLocationUpdates()
                return
            }
        }
    }
}
