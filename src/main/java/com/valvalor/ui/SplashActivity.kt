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
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.lottie.LottieAnimationView
import com.valvalor.R
import com.valvalor.viewmodel.SplashViewModel
import com.alvatia.public_classes.a20
import com.alvatia.public_classes.a93
import com.alvatia.public_classes.ak3
import com.alvatia.public_classes.aq2
import com.alvatia.public_classes.dh3
import com.alvatia.public_classes.j51
import com.alvatia.public_classes.kq1
import com.alvatia.public_classes.kq2
import com.alvatia.public_classes.m01
import com.alvatia.public_classes.nq2
import com.alvatia.public_classes.nw2
import com.alvatia.public_classes.ol4
import com.alvatia.public_classes.os0
import com.alvatia.public_classes.po3
import com.alvatia.public_classes.q33
import com.alvatia.public_classes.qo3
import com.alvatia.public_classes.r33
import com.alvatia.public_classes.ro3
import com.alvatia.public_classes.rs3
import com.alvatia.public_classes.rt0
import com.alvatia.public_classes.s33
import com.alvatia.public_classes.t23
import com.alvatia.public_classes.vm0
import com.alvatia.public_classes.vp0
import com.alvatia.public_classes.wq2
import com.alvatia.public_classes.wv
import com.alvatia.public_classes.yj
import dagger.hilt.android.AndroidEntryPoint
import java.security.MessageDigest

@SuppressLint("CustomSplashScreen")
@AndroidEntryPoint
class SplashActivity : SecureBaseActivity() {

    // 1. LOCAL PROPERTIES
    private lateinit var binding: ol4
    private lateinit var loadingDialog: j51
    private var authToken: String? = null
    private var appVersion: String? = null
    private var latestVersion: String? = null
    private var isErrorShown: Boolean = false
    private var splashDelay = 3000L

    // 2. VIEW MODEL
    val viewModel by viewModels<SplashViewModel>()

    override fun touchStates() {
        nw2.`$VALUES`
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Inflate the splash layout and look up its required views
        val rootView = layoutInflater.inflate(R.layout.activity_splash, null, false)
        val bottomLayout = rs3.w(rootView, R.id.bottomLayout) as LinearLayout?
        val lottieView = rs3.w(rootView, R.id.lottieView) as LottieAnimationView?
        val tvNbfcName = rs3.w(rootView, R.id.tvNbfcName) as TextView?
        if (bottomLayout == null || lottieView == null || tvNbfcName == null) {
            val missingId = when {
                bottomLayout == null -> R.id.bottomLayout
                lottieView == null -> R.id.lottieView
                else -> R.id.tvNbfcName
            }
            throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(missingId))
        }
        binding = ol4(rootView as ConstraintLayout, lottieView, tvNbfcName, 6)
        setContentView(rootView)

        // Edge-to-edge window setup
        vm0.a(this)
        val insetsHelper = wq2(window.decorView)
        val sdkInt = Build.VERSION.SDK_INT
        (if (sdkInt >= 35) ro3(window, insetsHelper) else if (sdkInt >= 30) qo3(window, insetsHelper) else po3(window, insetsHelper)).E(false)
        ak3.c(binding.R as ConstraintLayout, rt0(20))

        // 3. HANDLE DEEP LINK
        intent?.data?.let { uri ->
            if (uri.getQueryParameter("redirect") == "force-download") {
                val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse("https://app-download.example/download-page/"))
                startActivity(browserIntent)
                // finish() only schedules destruction, so the rest of onCreate still runs after
                // the browser is opened.
                finish()
            }
        }

        // 4. GET STORED DATA
        authToken = aq2(this, 6).J("xcc-auth")
        appVersion = packageManager.getPackageInfo(packageName, 0).versionName
        // Combines ANDROID_ID, manufacturer and model separated by "|". SHA-256 turns this into a
        // 32-byte hash.
        val deviceId = "${(Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID))}|${Build.MANUFACTURER}|${Build.MODEL}"
        val digest = MessageDigest.getInstance("SHA-256")
        val hash = digest.digest(deviceId.toByteArray(a20.a))
        yj.Z(hash, "", t23(7), 30)

        // 5. INITIALIZE DIALOG
        loadingDialog = j51(this, 10)

        // 6. INITIAL API CALLS
        viewModel.getDynamicContent()

        // 7. OBSERVE + HANDLE RESPONSES
        viewModel.updateErrorMessageResponse.observe(this, s33(0, r33(this, 0)))
        viewModel.updateCustomerWorkFlowResponse.observe(this, s33(0, r33(this, 1)))
        viewModel.getStateResponse.observe(this, s33(0, r33(this, 2)))
        viewModel.updateAppResponse.observe(this, s33(0, r33(this, 3)))
        viewModel.dynamicContentResponse.observe(this, s33(0, r33(this, 4)))
        viewModel.sslConfigResponse.observe(this, s33(0, r33(this, 5)))

        // 8. AUTO-PLAY LOTTIE
        (binding.S as LottieAnimationView).apply {
            // This listener holds the activity; onDestroy removes all listeners from the same
            // target.
            a0.R.addListener(os0(2, this@SplashActivity))
            g0.add(kq1.PLAY_OPTION)
            a0.k()
        }
    }

    fun handleForbidden(response: nq2): Boolean {
        // Once set, isErrorShown stays set. Every later call reports the response as handled, and
        // proceedAfterSplash does nothing.
        if (isErrorShown) return true

        // Only a kq2 with status 403 is handled here. Anything else returns false so the caller
        // deals with it.
        if (response is kq2 && response.c == 403) {
            if (isErrorShown) return true
            isErrorShown = true

            // 1. Get strings from Resources
            val message = resources.getString(R.string.app_support)
            val messageTitle = resources.getString(R.string.alert)

            // 2. Define the logic to execute
            val onRetryAction = q33(this, 0)

            // 3. Show the dialog
            showOtpErrorDialog(message, messageTitle, onRetryAction)
            return true
        }
        return false
    }

    fun proceedAfterSplash() {
        if (isErrorShown) return

        // A missing flag counts as logged out and sends the user to mobile number entry.
        val isLoggedIn = aq2(this, 6).I().getBoolean("user_logged_in", false)

        if (isLoggedIn) {
            viewModel.getState(authToken)
        } else {
            val i = Intent(this@SplashActivity, MobileNumberActivity::class.java)
            startActivity(i)
            finish()
        }
    }

    fun showOtpErrorDialog(
        message: String?,
        messageTitle: String,
        onRetryClick: m01
    ) {
        // A null message is shown as empty text.
        val safeMessage = message ?: ""
        val dialog = vp0()
        val bundle = wv.d(4, "attemptsLeft", "message", safeMessage)
        bundle.putString("messageTitle", messageTitle)
        bundle.putInt("currentAttempt", 1)
        dialog.setArguments(bundle)
        dialog.i0 = onRetryClick
        dialog.p(supportFragmentManager, "OtpErrorDialog")
    }

    fun showAppUpdateDialog(isForceUpdate: Boolean) {
        val message = resources.getString(R.string.app_update_desc)
        val messageTitle = resources.getString(R.string.app_update)

        // 1. Define Update Logic
        val updateAction = q33(this, 2)

        // 2. Define Skip Logic (Only if NOT forced)
        val skipAction = if (!isForceUpdate) {
            // A forced update passes a null skip handler, so the dialog gets no skip action.
            q33(this, 3)
        } else {
            null
        }

        // 3. Show Fragment
        val dialog = dh3()
        val bundle = wv.d(4, "attemptsLeft", "message", message)
        bundle.putString("messageTitle", messageTitle)
        bundle.putInt("currentAttempt", 1)
        bundle.putBoolean("isForceUpdate", isForceUpdate)
        dialog.setArguments(bundle)
        dialog.j0 = updateAction
        dialog.k0 = skipAction

        dialog.p(supportFragmentManager, "UpdateAppFragment")
    }

    override fun onDestroy() {
        super.onDestroy()
        if (loadingDialog.C()) {
            loadingDialog.A()
            ((loadingDialog.S as a93).value as Dialog?)?.setOnDismissListener(null)
        }
        (binding.S as LottieAnimationView).a0.R.removeAllListeners()
        (binding.S as LottieAnimationView).apply {
            // Stop the animation and clear its pending work
            e0 = false
            g0.add(kq1.PLAY_OPTION)
            a0.V.clear()
            a0.R.cancel()
            if (!a0.isVisible) {
                a0.F0 = 1
            }
        }
    }

    companion object {
        /**
         * Returns the difference of the first unequal parts, not just -1/0/1. Missing or
         * non-numeric parts count as 0. For example, "1.2" vs "1.10" gives 2 - 10 = -8, and "1.0"
         * vs "1" gives 0.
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
