package com.valvalor.ui

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import com.alvatia.public_classes.cs2
import com.alvatia.public_classes.ds1
import com.alvatia.public_classes.es1
import com.alvatia.public_classes.f
import com.alvatia.public_classes.id
import com.alvatia.public_classes.lb1
import com.alvatia.public_classes.md
import com.alvatia.public_classes.mw2
import com.alvatia.public_classes.n23
import com.alvatia.public_classes.nd
import com.alvatia.public_classes.nw2
import io.sentry.android.core.p0

/**
 * Base for screens that block screenshots and track connectivity. Subclasses inherit the
 * no-internet dialog and the background check run from onResume.
 */
abstract class SecureBaseActivity : Hilt_SecureBaseActivity() {

    // ================================================================
    // NETWORK MONITORING
    // ================================================================

    private var isConnected = true
    private var currentDialog: nd? = null
    private var connectivityManager: ConnectivityManager? = null
    private var networkCallback: lb1? = null
    /**
     * Starting at 0 means the first onResume always passes the 10-minute gate, since the current
     * time is far past 600000 ms.
     */
    private var lastCheckTime: Long = 0
    /**
     * While true, onResume starts no second background check. Within this class, only onDestroy
     * sets it back to false.
     */
    private var isRefreshing = false
    private var isResumed = false

    // ================================================================
    // NETWORK HANDLING
    // ================================================================

    fun dismissDialog() {
        try {
            currentDialog?.dismiss()
            // If dismiss throws, the reference is kept and the error is only logged.
            currentDialog = null
        } catch (e: Exception) {
            p0.b("SecureBaseActivity", "Error dismissing dialog: ${e.message}")
        }
    }

    fun onNetworkRestored() {
        // Acts only on a change from disconnected, so repeated callbacks while already connected
        // show nothing.
        if (!isConnected) {
            isConnected = true
            dismissDialog()
            try {
                n23.f(
                    findViewById<View>(android.R.id.content),
                    "\u2713 Connected",
                    -1
                ).g()
            } catch (e: Exception) { }
        }
    }

    // ================================================================
    // SECURITY AND NETWORK ALERTS
    // ================================================================

    fun showSecurityAlert(result: cs2) {
        val threat = result.b
        // Showing a window for an activity that is finishing or destroyed can throw, so the alert
        // is skipped.
        if (isFinishing || isDestroyed) return

        // Title and message both switch on the enum ordinal, so reordering that enum changes the
        // text shown. Ordinals 0, 1 and anything above 4 get the generic text.
        val title = when (threat.ordinal) {
            4 -> "\ud83d\uded1 Critical Alert"
            3 -> "\ud83d\udeab Access Denied"
            2 -> "\u26a0\ufe0f Security Warning"
            else -> "Security Notice"
        }

        val message = when (threat.ordinal) {
            4 -> "Critical security threat detected.\n\nThis app cannot run in this environment for your protection."
            3 -> "This device appears to be rooted or modified.\n\nFor your financial security, we cannot proceed."
            2 -> "Security concerns detected on your device.\n\nSome features may be restricted for your safety."
            else -> "Security check failed."
        }

        md(this, 0, 0.toByte()).apply {
            (S as id).apply {
                d = title
                f = message
                k = false
            }
            l("Exit", mw2(this@SecureBaseActivity, result))
        }.b().show()
    }

    fun showNoInternetDialog() {
        if (isFinishing || isDestroyed) return
        // Repeated onResume calls during one outage do not stack dialogs.
        if (currentDialog?.isShowing == true) return

        // Clears a dialog that exists but is no longer showing before the reference is replaced.
        dismissDialog()

        md(this, 0, 0.toByte()).apply {
            (S as id).apply {
                d = "\ud83d\udce1 No Internet Connection"
                f = "Please check your internet connection and try again."
                k = false
            }
            l("Retry", mw2(this@SecureBaseActivity, 0))
            k("Exit", mw2(this@SecureBaseActivity, 1))
        }.b().also {
            // Stored before show(), so dismissDialog can still reach it if show() throws.
            currentDialog = it
            try {
                it.show()
            } catch (e: Exception) {
                p0.b("SecureBaseActivity", "Error showing network dialog: ${e.message}")
            }
        }
    }

    // ================================================================
    // LIFECYCLE + NETWORK MONITORING
    // ================================================================

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // PREVENT SCREENSHOTS
        try {
            // FLAG_SECURE keeps window content out of screenshots and recent-apps thumbnails.
            window.setFlags(
                WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE
            )
        } catch (e: Exception) {
            p0.b("SecureBaseActivity", "Failed to prevent screenshots: ${e.message}")
        }

        // INITIALIZE NETWORK CALLBACK
        connectivityManager = getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
        networkCallback = lb1(2, this)

        val networkRequest = NetworkRequest.Builder()
            .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            .build()

        // Paired with the unregister in onDestroy; keep both in matching lifecycle callbacks.
        connectivityManager?.registerNetworkCallback(networkRequest, networkCallback!!)
    }

    override fun onDestroy() {
        super.onDestroy()
        isRefreshing = false

        try {
            networkCallback?.let { callback ->
                connectivityManager?.unregisterNetworkCallback(callback)
            }
        } catch (e: Exception) {
            p0.b("SecureBaseActivity", "Error unregistering network: ${e.message}")
        }
        dismissDialog()
    }

    override fun onPause() {
        super.onPause()
        isResumed = false
        // No dialog stays attached while the activity is paused.
        dismissDialog()
    }

    override fun onResume() {
        super.onResume()
        isResumed = true

        // NETWORK CHECK
        val cm = getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
        val network = cm.activeNetwork
        val capabilities = network?.let { cm.getNetworkCapabilities(it) }

        // VALIDATED is also required, so a network that is up but has no confirmed internet access
        // counts as offline.
        val currentlyConnected = network != null &&
                capabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true &&
                capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)

        // Shows the dialog only on a change from connected to not connected.
        if (!currentlyConnected && isConnected) {
            isConnected = false
            showNoInternetDialog()
        }

        touchStates()
        nw2.`$VALUES`
        touchStates()
        nw2.`$VALUES`
        val currentTimeMs = System.currentTimeMillis()
        // Uses wall-clock time, so moving the device clock back gives a negative gap and delays
        // the next check.
        val timeSinceLastCheck = currentTimeMs - lastCheckTime
        touchStates()

        // Runs the background check at most once every 10 minutes
        if (timeSinceLastCheck >= 600000L && !isRefreshing) {
            // The flag and the timestamp are set before the launch, so a quick pause and resume
            // does not start a second run.
            isRefreshing = true
            lastCheckTime = System.currentTimeMillis()
            ds1.D(es1.r(this), null, null, f(this, null, 6), 3)
        }
    }

    open fun touchStates() {
        nw2.`$VALUES`
    }
}
