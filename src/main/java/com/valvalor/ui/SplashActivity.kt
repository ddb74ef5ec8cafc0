/*
 * Splash screen that inflates its layout by hand, checks that the required views exist and builds
 * the binding from them. It then handles a force-download deep link, reads the stored auth token
 * and the installed version name, and requests dynamic content. Six view-model responses are each
 * observed by a SplashResultHandler given an index from 0 to 5. When the Lottie animation ends,
 * the SSL remote config is requested. proceedAfterSplash sends logged-in users to a state request
 * and everyone else to MobileNumberActivity. The shared isErrorShown flag stops navigation and
 * further 403 handling once the error dialog has appeared.
 */
package com.valvalor.ui

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.widget.LinearLayout
import android.widget.TextView
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.lottie.LottieAnimationView
import com.valvalor.R
import com.valvalor.databinding.ActivitySplashBinding
import com.valvalor.viewmodel.SplashViewModel
import com.alvatia.public_classes.ApiError
import com.alvatia.public_classes.ApiResult
import com.alvatia.public_classes.MessageDialogFragment
import com.alvatia.public_classes.PreferenceStore
import com.alvatia.public_classes.RetryHandler
import com.alvatia.public_classes.SplashResultHandler
import com.alvatia.public_classes.LoadingDialog
import com.alvatia.public_classes.ThreatLevel
import androidx.lifecycle.Observer
import dagger.hilt.android.AndroidEntryPoint
import java.security.MessageDigest

/**
 * The lint suppression covers this activity acting as a custom splash screen, and Hilt supplies
 * its injected base class.
 */
@SuppressLint("CustomSplashScreen")
@AndroidEntryPoint
class SplashActivity : Hilt_SplashActivity() {

    // 1. LOCAL PROPERTIES
    lateinit var binding: ActivitySplashBinding
    /**
     * Created in onCreate and read in onDestroy.
     */
    lateinit var loadingDialog: LoadingDialog
    /**
     * Read from PreferenceStore key "xcc-auth" and passed to getState. It is null when nothing is
     * stored.
     */
    var authToken: String? = null
    var appVersion: String? = null
    private var latestVersion: String? = null
    /**
     * This file only ever sets the flag to true. Once it is set, handleForbidden reports every
     * response as handled and proceedAfterSplash returns at once.
     */
    var isErrorShown: Boolean = false
    /**
     * Delay in milliseconds, 3000 by default.
     */
    var splashDelay = 3000L
    /** The download link of the app-version answer, opened by the update dialog. */
    var secondaryText: String = ""

    // 2. VIEW MODEL
    val viewModel by viewModels<SplashViewModel>()

    override fun touchStates() {
        ThreatLevel.entries
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Inflate the splash layout and look up its required views
        val rootView = layoutInflater.inflate(R.layout.activity_splash, null, false)
        // Nullable lookups let the check below report exactly which required view is missing.
        val bottomLayout = rootView.findViewById<LinearLayout?>(R.id.bottomLayout)
        val lottieView = rootView.findViewById<LottieAnimationView?>(R.id.lottieView)
        val tvNbfcName = rootView.findViewById<TextView?>(R.id.tvNbfcName)
        if (bottomLayout == null || lottieView == null || tvNbfcName == null) {
            // Reports the first missing view in order. For example, if both lottieView and
            // tvNbfcName are absent, lottieView is named.
            val missingId = when {
                bottomLayout == null -> R.id.bottomLayout
                lottieView == null -> R.id.lottieView
                else -> R.id.tvNbfcName
            }
            throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(missingId))
        }
        // The cast requires the layout root to be a ConstraintLayout.
        binding = ActivitySplashBinding(rootView as ConstraintLayout, bottomLayout, lottieView, tvNbfcName)
        setContentView(rootView)

        // Edge-to-edge window setup
        enableEdgeToEdge()
        // Status-bar icons are drawn light, for a dark background.
        WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightStatusBars = false
        // After edge-to-edge, the root is padded by the system-bar insets so content stays clear
        // of the bars. The insets are returned without being consumed.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
            val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(bars.left, bars.top, bars.right, bars.bottom)
            insets
        }

        // 3. HANDLE DEEP LINK
        intent?.data?.let { uri ->
            if (uri.getQueryParameter("redirect") == "force-download") {
                val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse("https://app-download.example/download-page/"))
                startActivity(browserIntent)
                // finish() does not return from onCreate, so the steps below still run for this
                // instance.
                finish()
            }
        }

        // 4. GET STORED DATA
        authToken = PreferenceStore(this, 6).getString("xcc-auth")
        appVersion = packageManager.getPackageInfo(packageName, 0).versionName
        val deviceId = "${(Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID))}|${Build.MANUFACTURER}|${Build.MODEL}"
        val digest = MessageDigest.getInstance("SHA-256")
        val hash = digest.digest(deviceId.toByteArray(Charsets.UTF_8))
        hash.joinToString("") { "%02x".format(it) }

        // 5. INITIALIZE DIALOG
        loadingDialog = LoadingDialog(this, 10)

        // 6. INITIAL API CALLS
        viewModel.getDynamicContent()

        // 7. OBSERVE + HANDLE RESPONSES
        viewModel.updateErrorMessageResponse.observe(this, Observer(SplashResultHandler(this, 0)))
        viewModel.updateCustomerWorkFlowResponse.observe(this, Observer(SplashResultHandler(this, 1)))
        viewModel.getStateResponse.observe(this, Observer(SplashResultHandler(this, 2)))
        viewModel.updateAppResponse.observe(this, Observer(SplashResultHandler(this, 3)))
        viewModel.dynamicContentResponse.observe(this, Observer(SplashResultHandler(this, 4)))
        viewModel.sslConfigResponse.observe(this, Observer(SplashResultHandler(this, 5)))

        // 8. AUTO-PLAY LOTTIE
        binding.lottieView.apply {
            // This listener holds the activity; onDestroy removes all listeners from the same
            // target. When the animation ends the SSL pins are refreshed.
            addAnimatorListener(object : AnimatorListenerAdapter() {
                // The response from this request arrives on sslConfigResponse and is handled by
                // handler index 5.
                override fun onAnimationEnd(animation: Animator) { viewModel.getSslRemoteConfig() }
            })
            playAnimation()
        }
    }

    /**
     * Returns true when the response is handled here. While an error dialog is already shown,
     * every response counts as handled, so callers take no further action.
     */
    fun handleForbidden(response: ApiResult): Boolean {
        if (isErrorShown) return true

        // Only an ApiError with status 403 is handled here. Anything else returns false so the caller
        // deals with it.
        if (response is ApiError && response.responseCode == 403) {
            if (isErrorShown) return true
            isErrorShown = true

            // 1. Get strings from Resources
            val message = resources.getString(R.string.app_support)
            val messageTitle = resources.getString(R.string.alert)

            // 2. Define the logic to execute
            val onRetryAction = RetryHandler(this, 0)

            // 3. Show the dialog
            showOtpErrorDialog(message, messageTitle, onRetryAction)
            return true
        }
        return false
    }

    fun proceedAfterSplash() {
        if (isErrorShown) return

        // Read from the same store as the auth token. It defaults to false, which sends new
        // installs to MobileNumberActivity.
        val isLoggedIn = PreferenceStore(this, 6).prefs().getBoolean("user_logged_in", false)

        if (isLoggedIn) {
            // The answer arrives on getStateResponse and is handled by handler index 2.
            viewModel.getState(authToken)
        } else {
            val i = Intent(this@SplashActivity, MobileNumberActivity::class.java)
            startActivity(i)
            // Finishing removes the splash from the back stack.
            finish()
        }
    }

    fun showOtpErrorDialog(
        message: String?,
        messageTitle: String,
        onRetryClick: () -> Unit
    ) {
        // A null message becomes an empty string so that the bundle always holds a String.
        val safeMessage = message ?: ""
        val dialog = MessageDialogFragment()
        // The attempt values are fixed at 4 left and attempt 1 for every call.
        val bundle = bundleOf("attemptsLeft" to 4, "message" to safeMessage)
        bundle.putString("messageTitle", messageTitle)
        bundle.putInt("currentAttempt", 1)
        dialog.setArguments(bundle)
        dialog.onRetry = onRetryClick
        dialog.show(supportFragmentManager, "OtpErrorDialog")
    }

    fun showAppUpdateDialog(isForceUpdate: Boolean) {
        val message = resources.getString(R.string.app_update_desc)
        val messageTitle = resources.getString(R.string.app_update)

        // 1. Define Update Logic
        val updateAction = RetryHandler(this, 2)

        // 2. Define Skip Logic (Only if NOT forced)
        val skipAction = if (!isForceUpdate) {
            RetryHandler(this, 3)
        } else {
            null
        }

        // 3. Show Dialog
        val dialog = AlertDialog.Builder(this).setTitle(messageTitle).setMessage(message).setCancelable(false)
        // The button arguments are ignored, and the RetryHandler is invoked directly.
        dialog.setPositiveButton(R.string.update) { _, _ -> updateAction() }
        skipAction?.let { skip -> dialog.setNegativeButton(R.string.skip) { _, _ -> skip() } }

        dialog.show()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Acts only while the loading dialog is showing: it is dismissed, then the dismiss
        // listener of the Dialog held by its Lazy secondary value is cleared.
        if (loadingDialog.isDialogShowing()) {
            loadingDialog.dismissDialog()
            ((loadingDialog.secondary as Lazy<*>).value as Dialog?)?.setOnDismissListener(null)
        }
        // Removing the listeners first means none of them is notified of the cancel below, so no
        // SSL config request is triggered from here.
        binding.lottieView.removeAllAnimatorListeners()
        binding.lottieView.apply {
            // Stop the animation and clear its pending work
            cancelAnimation()
        }
    }

    companion object {
        /**
         * Splits both strings on dots and compares the parts as numbers, with missing or
         * non-numeric parts counting as 0. It returns the difference at the first part that
         * differs, so "1.10" against "1.9" gives 1, while "1.0" against "1" and "2.a" against
         * "2.0" give 0.
         */
        fun compareVersions(version1: String, version2: String): Int {
            val v1 = version1.split(".")
            val v2 = version2.split(".")
            val length = maxOf(v1.size, v2.size)
            for (i in 0 until length) {
                val num1 = v1.getOrNull(i)?.toIntOrNull() ?: 0
                val num2 = v2.getOrNull(i)?.toIntOrNull() ?: 0
                if (num1 != num2) return num1 - num2
            }
            return 0
        }
    }


}
