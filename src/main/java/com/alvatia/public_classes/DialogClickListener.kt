/*
 * Handles a press on a dialog button for a SecureBaseActivity, choosing the action by the integer
 * mode: recheck connectivity and then resume or show the no-internet dialog again, close the whole
 * task of activities, or call touchStates and then finish the activity.
 */
package com.alvatia.public_classes

import android.content.Context
import android.content.DialogInterface
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import com.valvalor.ui.SecureBaseActivity

class DialogClickListener(
    private val activity: SecureBaseActivity,
    private val mode: Int // 0 = retry, 1 = finishApp
) : DialogInterface.OnClickListener {

    /**
     * Builds a listener with mode 2, so every click takes the else branch.
     */
    constructor(
        activity: SecureBaseActivity,
        callback: SecurityCheckResult
    ) : this(activity, 2)

    override fun onClick(
        di: DialogInterface?,
        which: Int
    ) {
        when (mode) {
            0 -> { // retry
                // di must not be null here, and it is dismissed first so that a failed check
                // leaves only the new dialog from showNoInternetDialog.
                di!!.dismiss()

                val cm =
                    activity.getSystemService(Context.CONNECTIVITY_SERVICE)
                            as ConnectivityManager

                val network = cm.activeNetwork

                if (network != null) {

                    val caps =
                        cm.getNetworkCapabilities(network)

                    // Both INTERNET and VALIDATED must hold, so a network that is connected but
                    // not validated still counts as no internet.
                    if (caps != null &&
                        caps.hasCapability(
                            NetworkCapabilities.NET_CAPABILITY_INTERNET
                        ) &&
                        caps.hasCapability(
                            NetworkCapabilities.NET_CAPABILITY_VALIDATED
                        )
                    ) {

                        activity.onNetworkRestored()
                        return
                    }
                }

                activity.showNoInternetDialog()
            }

            1 -> { // finishApp
                activity.finishAffinity()
            }

            else -> {
                activity.touchStates()
                activity.finish()
            }
        }
    }
}
