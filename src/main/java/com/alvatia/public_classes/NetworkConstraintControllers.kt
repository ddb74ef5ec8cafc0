/*
 * Builds a list of constraint controllers from the trackers in a BundleBuilder. The no-argument
 * constructor leaves the list empty. The other always adds three controllers. On Android P (API
 * 28) and later it then adds a ConstraintFlow over ConnectivityManager, and on older releases four
 * controllers over the quaternary tracker.
 */
package com.alvatia.public_classes

import android.content.Context
import android.net.ConnectivityManager
import android.os.Build

/**
 * Holds the constraint controllers built from the given trackers.
 */
class NetworkConstraintControllers {

   /**
    * Public and mutable, so callers may add to or clear it after construction.
    */
   val controllers = mutableListOf<ConstraintController<*>>()

    constructor()
    constructor(trackers: BundleBuilder) {
       val networkStateTracker = trackers.secondary
        val batteryNotLowTracker =  trackers.quaternary
        controllers.addAll(
            mutableListOf(
                NetworkConstraintController(
                    networkStateTracker
                ),
                NetworkConstraintController(
                    trackers.primary, 0.toByte()
                ),
                NetworkConstraintController(
                    trackers.tertiary, '\u0000'
                )
            )
        )
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val connectivityManager =
                trackers.context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            controllers.add(
                ConstraintFlow(connectivityManager)
            )
        } else {
            // The !! throws NullPointerException when quaternary is null below API 28; from P
            // onward it is never read, so null is fine there.
            controllers.addAll(
                mutableListOf(
                    NetworkConstraintController(
                        batteryNotLowTracker!!, 2
                    ),
                    NetworkConstraintController(
                        batteryNotLowTracker, 3
                    ),
                    NetworkStateConstraint(
                        batteryNotLowTracker
                    ),
                    NetworkMeteredConstraint(
                        batteryNotLowTracker
                    )
                )
            )
        }
    }

}
