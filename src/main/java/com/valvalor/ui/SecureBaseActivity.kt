/*
 * Base activity that keeps its window out of screenshots, tracks connectivity and checks the
 * runtime for Frida, blocking the screen with non-cancelable dialogs when a problem is found.
 * onCreate registers a network callback and onDestroy unregisters that same object. The callback
 * and onResume update the shared isConnected flag and show one no-internet dialog, held in
 * currentDialog. onPause dismisses that dialog, and isResumed keeps onLost from showing a new one
 * while the activity is in the background. onResume also starts a background Frida check that runs
 * at most once every 10 minutes and, on detection, shows a security alert whose Exit button gets
 * the check result.
 */
package com.valvalor.ui

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import com.alvatia.public_classes.DialogClickListener
import com.alvatia.public_classes.SecurityCheckResult
import com.alvatia.public_classes.ThreatLevel
import com.google.android.material.snackbar.Snackbar
import com.valvalor.utils.AntiFridaUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

abstract class SecureBaseActivity : Hilt_SecureBaseActivity() {

    // ================================================================
    // NETWORK MONITORING
    // ================================================================

    private var isConnected = true
    /**
     * Holds only the no-internet dialog. showSecurityAlert never stores its dialog here, so
     * dismissDialog and onPause leave a security alert open.
     */
    private var currentDialog: AlertDialog? = null
    /**
     * Kept from onCreate so that onDestroy unregisters the same callback through the same manager.
     */
    private var connectivityManager: ConnectivityManager? = null
    private var networkCallback: ConnectivityManager.NetworkCallback? = null
    /**
     * Starts at 0, so the first onResume always passes the 10-minute gate, because the current
     * time minus 0 is far above 600000 ms.
     */
    private var lastCheckTime: Long = 0
    /**
     * While true, onResume starts no second background check. The check itself and onDestroy
     * set it back to false.
     */
    private var isRefreshing = false
    /**
     * True only between onResume and onPause. onLost reads it so that no dialog is shown while the
     * activity is in the background.
     */
    private var isResumed = false

    // ================================================================
    // NETWORK HANDLING
    // ================================================================

    fun dismissDialog() {
        // Failures are logged and not rethrown, so the lifecycle methods that call this keep
        // running.
        try {
            currentDialog?.dismiss()
            // Cleared so that the isShowing check in showNoInternetDialog does not act on an old
            // dialog.
            currentDialog = null
        } catch (e: Exception) {
            Log.e("SecureBaseActivity", "Error dismissing dialog: ${e.message}")
        }
    }

    fun onNetworkRestored() {
        // Acts only on a change from offline to online. After the first call, further onAvailable
        // calls for other networks do nothing, because isConnected is already true.
        if (!isConnected) {
            isConnected = true
            dismissDialog()
            try {
                // -1 is Snackbar's short duration. Any failure to find the content view or show
                // the bar is swallowed.
                Snackbar.make(
                    findViewById<View>(android.R.id.content),
                    "\u2713 Connected",
                    -1
                ).show()
            } catch (e: Exception) { }
        }
    }

    // ================================================================
    // SECURITY AND NETWORK ALERTS
    // ================================================================

    fun showSecurityAlert(result: SecurityCheckResult) {
        val threat = result.threatLevel
        // No dialog is built for an activity that is finishing or destroyed, because it would have
        // no live window.
        if (isFinishing || isDestroyed) return

        // The case is chosen by the enum's ordinal position. For example, ordinal 4 gives the
        // critical title, and ordinals 0 and 1 fall to the generic notice.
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

        // The dialog is not cancelable, so only Exit closes it. The listener receives the activity
        // and the full check result.
        AlertDialog.Builder(this).apply {
            run {
                setTitle(title)
                setMessage(message)
                setCancelable(false)
            }
            setPositiveButton("Exit", DialogClickListener(this@SecureBaseActivity, result))
        }.create().show()
    }

    fun showNoInternetDialog() {
        if (isFinishing || isDestroyed) return
        // Returns early while the dialog is showing, so repeated onLost or onResume calls do not
        // stack dialogs.
        if (currentDialog?.isShowing == true) return

        // Clears a stored dialog that is no longer showing before a new one replaces it.
        dismissDialog()

        AlertDialog.Builder(this).apply {
            run {
                setTitle("\ud83d\udce1 No Internet Connection")
                setMessage("Please check your internet connection and try again.")
                setCancelable(false)
            }
            // The listener is given 0 for Retry and 1 for Exit.
            setPositiveButton("Retry", DialogClickListener(this@SecureBaseActivity, 0))
            setNegativeButton("Exit", DialogClickListener(this@SecureBaseActivity, 1))
        }.create().also {
            // Stored before show(), so a show() that throws still leaves a reference that
            // dismissDialog can clear.
            currentDialog = it
            try {
                it.show()
            } catch (e: Exception) {
                Log.e("SecureBaseActivity", "Error showing network dialog: ${e.message}")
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
            // FLAG_SECURE keeps this window out of screenshots and off non-secure displays.
            window.setFlags(
                WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE
            )
        } catch (e: Exception) {
            Log.e("SecureBaseActivity", "Failed to prevent screenshots: ${e.message}")
        }

        // INITIALIZE NETWORK CALLBACK
        connectivityManager = getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
        // ConnectivityManager calls these methods off the main thread, so each one posts its work
        // to the UI thread before it touches dialogs or state.
        networkCallback = object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                runOnUiThread { onNetworkRestored() }
            }

            override fun onLost(network: Network) {
                runOnUiThread {
                    // Checks whether a different active network with internet capability remains.
                    // For example, if Wi-Fi is lost while mobile data is active, stillOnline is
                    // true and no dialog appears.
                    val active = connectivityManager?.activeNetwork
                    val stillOnline = active != null && active != network &&
                            connectivityManager?.getNetworkCapabilities(active)
                                ?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true
                    if (isResumed && isConnected && !stillOnline) {
                        isConnected = false
                        showNoInternetDialog()
                    }
                }
            }
        }

        // Only networks that have internet capability are reported to the callback.
        val networkRequest = NetworkRequest.Builder()
            .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            .build()

        connectivityManager?.registerNetworkCallback(networkRequest, networkCallback!!)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cleared so the flag is not left set after destruction.
        isRefreshing = false

        // Unregistering can throw. The error is logged so dismissDialog below still runs.
        try {
            networkCallback?.let { callback ->
                connectivityManager?.unregisterNetworkCallback(callback)
            }
        } catch (e: Exception) {
            Log.e("SecureBaseActivity", "Error unregistering network: ${e.message}")
        }
        dismissDialog()
    }

    override fun onPause() {
        super.onPause()
        // onLost checks this flag, so losing the network while the activity is paused shows
        // nothing. onResume then checks the connection again.
        isResumed = false
        dismissDialog()
    }

    override fun onResume() {
        super.onResume()
        isResumed = true

        // NETWORK CHECK
        val cm = getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
        val network = cm.activeNetwork
        val capabilities = network?.let { cm.getNetworkCapabilities(it) }

        // Needs both INTERNET and VALIDATED, which is stricter than onLost, where INTERNET alone
        // counts. A network that claims internet access but has not been validated therefore shows
        // the dialog here.
        val currentlyConnected = network != null &&
                capabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true &&
                capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)

        // Shows the dialog whenever no connection is found, including after onPause dismissed it.
        if (!currentlyConnected) {
            // Set to false so that a later onAvailable passes the check in onNetworkRestored and
            // dismisses the dialog.
            isConnected = false
            showNoInternetDialog()
        }

        touchStates()
        ThreatLevel.entries
        touchStates()
        ThreatLevel.entries
        val currentTimeMs = System.currentTimeMillis()
        // Example: a last check 700000 ms ago passes the gate below, and one 500000 ms ago does
        // not.
        val timeSinceLastCheck = currentTimeMs - lastCheckTime
        touchStates()

        // Runs the background check at most once every 10 minutes
        if (timeSinceLastCheck >= 600000L && !isRefreshing) {
            isRefreshing = true
            // Stamped when the check starts, not when it ends, so a slow check does not let
            // another start within the window.
            lastCheckTime = System.currentTimeMillis()
            // lifecycleScope cancels this work when the activity is destroyed. detectFrida runs on
            // the IO dispatcher, and the rest resumes on the main thread, where the dialog can be
            // shown.
            lifecycleScope.launch {
                val fridaDetected = withContext(Dispatchers.IO) { AntiFridaUtil.detectFrida(this@SecureBaseActivity) }
                isRefreshing = false
                if (fridaDetected) {
                    // The result carries ThreatLevel.CRITICAL, the list containing "frida", and
                    // the value 1. Its Exit listener gets this object.
                    showSecurityAlert(SecurityCheckResult(false, ThreatLevel.CRITICAL, listOf("frida"), 1))
                }
            }
        }
    }

    open fun touchStates() {
        ThreatLevel.entries
    }
}
