/*
 * Runs the CKYC OTP screen. onCreate sets up edge-to-edge drawing and the status bar appearance,
 * binds the layout into a CodecTriple and builds the clickable consent text. It then subscribes
 * ResponseHandler instances to four view model LiveData streams. Taps on btnGetCode and tvResend
 * go to ClickHandler instances, and btnSubmit checks the OTP, the checkbox and connectivity before
 * calling submitOTP with the stored token. onCreate fills binding, authToken and loadingDialog
 * before any handler can run, and onDestroy dismisses the dialog and cancels resendTimer.
 */
package com.valvalor.ui

import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast

import androidx.activity.addCallback
import androidx.constraintlayout.widget.ConstraintLayout

import com.valvalor.R
import com.valvalor.models.OtpVerifyRequest
import com.valvalor.viewmodel.CkycViewModel
import com.google.android.material.card.MaterialCardView
import com.google.android.material.snackbar.Snackbar
import com.alvatia.public_classes.Api30WindowInsetsController
import com.alvatia.public_classes.Api35WindowInsetsController
import com.alvatia.public_classes.ClickableSpanHelper
import com.alvatia.public_classes.CkycProviderLambda
import com.alvatia.public_classes.ClickHandler
import com.alvatia.public_classes.ClickableSpanSpec
import com.alvatia.public_classes.CodecTriple
import com.alvatia.public_classes.ConsentLinkHandler
import com.alvatia.public_classes.DecorViewController
import com.alvatia.public_classes.EdgeToEdgeHelper
import com.alvatia.public_classes.LegacyWindowInsetsController
import com.alvatia.public_classes.LoadingDialog
import com.alvatia.public_classes.ObserverAdapter
import com.alvatia.public_classes.PaddingInsetsListener
import com.alvatia.public_classes.PreferenceStore
import com.alvatia.public_classes.ResendCountDownTimer
import com.alvatia.public_classes.ResponseHandler
import com.alvatia.public_classes.ViewInsetsCompat
import com.alvatia.public_classes.ViewLookup
import com.alvatia.public_classes.ViewModelLazyHolder

import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class ActivityCKYC : Hilt_ActivityCKYC() {

    /**
     * ViewModelLazyHolder creates the view model lazily from the CkycViewModel class and three
     * CkycProviderLambda instances. Index 0 is held as factoryProducer and passed third, after
     * index 1, and index 2 comes last.
     */
    val viewModelLazy: ViewModelLazyHolder = run {
        val factoryProducer = CkycProviderLambda(this, 0)
        ViewModelLazyHolder(CkycViewModel::class, CkycProviderLambda(this, 1), factoryProducer, CkycProviderLambda(this, 2))
    }
    val viewModel: CkycViewModel
        get() = viewModelLazy.value as CkycViewModel
    lateinit var binding: CodecTriple
    /**
     * Kept so that a running countdown can be cancelled before a new one starts and when the
     * activity is destroyed.
     */
    var resendTimer: CountDownTimer? = null
    /**
     * Read once from preferences under the key xcc-auth in onCreate; btnSubmit calls submitOTP
     * only when this is non-null.
     */
    var authToken: String? = null
    var retryDelay: Long = 3000L
    lateinit var loadingDialog: LoadingDialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EdgeToEdgeHelper.enable(this)

        // Insets controller matching the running API level
        val currentWindow = window
        val decorHelper = DecorViewController(window.decorView)
        val sdkInt = Build.VERSION.SDK_INT
        // API 35 and above, 30 to 34, and below 30 each get their own controller, all built over
        // the same window and decor view wrapper.
        val insetsController = if (sdkInt >= 35) Api35WindowInsetsController(currentWindow, decorHelper)
        else if (sdkInt >= 30) Api30WindowInsetsController(currentWindow, decorHelper)
        else LegacyWindowInsetsController(currentWindow, decorHelper)
        insetsController.setLightStatusBars(false)

        // Bind views, failing on the first missing required view
        val rootView = layoutInflater.inflate(R.layout.activity_ckyc, null, false)
        // Each lookup first records its id here, so when the block returns null this still names
        // the view that was missing. For example, if etOtp is absent, the exception reports the
        // etOtp resource name.
        var missingId = R.id.bottomLayout
        val inflated: CodecTriple? = run bind@{
            if (ViewLookup.findChildViewById(rootView, R.id.bottomLayout) as ConstraintLayout? == null) return@bind null
            missingId = R.id.btnGetCode
            val btnGetCode = ViewLookup.findChildViewById(rootView, R.id.btnGetCode) as Button? ?: return@bind null
            missingId = R.id.btnVerify
            val btnVerify = ViewLookup.findChildViewById(rootView, R.id.btnVerify) as Button? ?: return@bind null
            missingId = R.id.checkboxConfirm
            val checkboxConfirm = ViewLookup.findChildViewById(rootView, R.id.checkboxConfirm) as CheckBox? ?: return@bind null
            missingId = R.id.consentCard
            if (ViewLookup.findChildViewById(rootView, R.id.consentCard) as MaterialCardView? == null) return@bind null
            missingId = R.id.etOtp
            val etOtp = ViewLookup.findChildViewById(rootView, R.id.etOtp) as EditText? ?: return@bind null
            missingId = R.id.loanCard
            if (ViewLookup.findChildViewById(rootView, R.id.loanCard) as MaterialCardView? == null) return@bind null
            val layout = rootView as ConstraintLayout
            missingId = R.id.scrollContainer
            if (ViewLookup.findChildViewById(rootView, R.id.scrollContainer) as ScrollView? == null) return@bind null
            missingId = R.id.topBackground
            if (ViewLookup.findChildViewById(rootView, R.id.topBackground) == null) return@bind null
            missingId = R.id.tvApprovedLimit
            if (ViewLookup.findChildViewById(rootView, R.id.tvApprovedLimit) as TextView? == null) return@bind null
            missingId = R.id.tvApprovedLimitLabel
            if (ViewLookup.findChildViewById(rootView, R.id.tvApprovedLimitLabel) as TextView? == null) return@bind null
            missingId = R.id.tvResend
            val tvResend = ViewLookup.findChildViewById(rootView, R.id.tvResend) as TextView? ?: return@bind null
            missingId = R.id.tvTimer
            val tvTimer = ViewLookup.findChildViewById(rootView, R.id.tvTimer) as TextView? ?: return@bind null
            missingId = R.id.txtConsent
            val txtConsent = ViewLookup.findChildViewById(rootView, R.id.txtConsent) as TextView? ?: return@bind null
            // Only eight views go into the binding; the other ids are checked for presence and
            // then dropped.
            CodecTriple(layout, btnGetCode, btnVerify, checkboxConfirm, etOtp, tvResend, tvTimer, txtConsent)
        }
        if (inflated == null) {
            val resourceName = rootView.resources.getResourceName(missingId)
            throw NullPointerException("Missing required view with ID: " + resourceName)
        }
        binding = inflated
        // The content must be set before the next line, because findViewById for R.id.main
        // searches the views installed here.
        setContentView(rootView)

        ViewInsetsCompat.setOnApplyWindowInsetsListener(findViewById<View>(R.id.main), PaddingInsetsListener(7))

        authToken = PreferenceStore(this, 6).getString("xcc-auth")
        PreferenceStore(this, 6).getString("google_advertising_id")

        loadingDialog = LoadingDialog(this, 10)

        window.setSoftInputMode((WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE))

        //Spannable Text Consent
        val fullText = getString(R.string.ckyc_privacy_policy_consent)
        val tnCText = getString(R.string.ckyc_tnc)
        val privacyPolicy = getString(R.string.ckyc_privacy_policy)
        val dataUsagePolicy = getString(R.string.ckyc_data_usage_policy)

        // Each of the three phrases gets colorSecondary and its own ConsentLinkHandler, told apart
        // by index 0, 1 or 2.
        ClickableSpanHelper.setClickableText(
            textView = binding.txtConsent,
            text = fullText,
            listOf(
                ClickableSpanSpec(
                    phrase = tnCText,
                    color = getColor(R.color.colorSecondary),
                    onClick = ConsentLinkHandler(this, 0)
                ),
                ClickableSpanSpec(
                    phrase = privacyPolicy,
                    color = getColor(R.color.colorSecondary),
                    onClick = ConsentLinkHandler(this, 1)
                ),
                ClickableSpanSpec(
                    phrase = dataUsagePolicy,
                    color = getColor(R.color.colorSecondary),
                    onClick = ConsentLinkHandler(this, 2)
                )
            ))

        // Observe State Response
        viewModel.getStateResponse.observe(this, ObserverAdapter(7,
            ResponseHandler(this, 2)))

        // Every stream is observed with this activity as lifecycle owner, through
        // ObserverAdapter(7, ...) wrapping a ResponseHandler. Its index picks the case: 2 for
        // state, 3 for error message, 4 for OTP initiation and 0 for OTP submission.
        viewModel.updateErrorMessageResponse.observe(this, ObserverAdapter(7,
            ResponseHandler(this, 3)))

        viewModel.initiateOTPResponse.observe(this, ObserverAdapter(7,
            ResponseHandler(this, 4)))

        viewModel.submitOTPResponse.observe(this, ObserverAdapter(7,
            ResponseHandler(this, 0)))

        binding.btnGetCode.text = resources.getString(R.string.get_code)
        // Verify starts disabled, and btnSubmit disables it again when it sends an OTP.
        binding.btnVerify.isEnabled = false
        binding.btnGetCode.setOnClickListener(ClickHandler(this, 0))

        binding.tvResend.setOnClickListener (ClickHandler(this, 1))


        // This callback consumes back presses; it builds ResponseHandler index 1 and invokes it
        // with the OnBackPressedCallback itself.
        onBackPressedDispatcher.addCallback(this) { ResponseHandler(this@ActivityCKYC, 1)(this) }
    }

    /**
     * Checks run in a fixed order (OTP length, then the consent checkbox, then connectivity) and
     * stop with a message at the first failure; the view argument is not read.
     */
    fun btnSubmit(view: View) {
        val otp = binding.etOtp.text.toString().trim()

        // The trimmed OTP must be at least six characters: "12345" is rejected, while "123456" or
        // a longer string goes on to the checkbox test.
        if (otp.isEmpty() || otp.length < 6) {
            showMessage(resources.getString(R.string.enter_otp_six))
            return
        }

        if (!binding.checkboxConfirm.isChecked) {
            showMessage(resources.getString(R.string.check_box_confirmation))
            return
        }

        val connectivityManager =
            getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
        val network = connectivityManager.activeNetwork
        val capabilities = if (network != null) connectivityManager.getNetworkCapabilities(network) else null

        // Both capabilities are required, so a network that offers internet but has not been
        // validated by the system counts as offline.
        val isConnected = capabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true &&
                capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)

        if (!isConnected) {
            val message = resources.getString(R.string.no_internet_connection)
            Snackbar.make(binding.root, message, Snackbar.LENGTH_SHORT).show()
            return
        }

        loadingDialog.showDialog()
        binding.btnVerify.isEnabled = false

        val request = OtpVerifyRequest(
            otp = otp
        )

        authToken?.let { viewModel.submitOTP(it, request) }
    }

    /**
     * Disables the resend link and cancels any countdown already running, so only one is active.
     * It then starts a fresh ResendCountDownTimer and keeps the returned timer so it can be
     * cancelled later.
     */
    fun startResendTimer() {
        binding.tvResend.isEnabled = false

        resendTimer?.cancel()

        resendTimer = ResendCountDownTimer(1, this).start()
    }

    fun showMessage(message: String) {
        Snackbar.make(binding.root, message, Snackbar.LENGTH_SHORT).show()
    }

    /**
     * Any exception from startActivity, such as no app being able to view the URI, is caught and
     * shown as a short toast instead of crashing.
     */
    fun openLink(url: String) {
        try {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (e: Exception) {
            Toast.makeText(this, "Unable to open link", Toast.LENGTH_SHORT).show()
        }
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }

    /**
     * Dismissing the dialog and cancelling the countdown here keeps them from outliving the
     * activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        loadingDialog.dismissDialog()
        resendTimer?.cancel()
    }
}
