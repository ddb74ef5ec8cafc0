/*
 * Reports whether the active network has VPN transport. isVpnActive reads the active network's
 * capabilities from ConnectivityManager. It returns false when there is no network or capability
 * set, or when a call throws, in which case it sends an SdkError to mirrorException. The companion
 * holds state shared by every instance.
 */
package com.alvatia.public_classes

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import com.alvatia.intelligence.analytics.event.SdkError
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow

class VpnDetector(private val context: Context) {

    companion object {
        val vpnState = MutableStateFlow(false)
        @Volatile
        var vpnChecked = false

        val scope = CoroutineScope(Dispatchers.Default)
    }


    fun isVpnActive(requestContext: AppContext): Boolean {
        return try {
            val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            // No active network or no capabilities for it yields false without reporting an error.
            val activeNetwork = cm.activeNetwork ?: return false
            val capabilities = cm.getNetworkCapabilities(activeNetwork) ?: return false
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)

        } catch (e: Exception) {
            mirrorException(SdkError(
                "VpnDetector", "isVpn : ${e.message}", context = requestContext.context
            ))

            false
        }
    }
}
