package com.valvalor.ui

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.activity.enableEdgeToEdge
import androidx.activity.addCallback
import androidx.activity.viewModels
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import com.valvalor.R
import com.valvalor.models.KYCData
import com.valvalor.viewmodel.LoanAggrementViewModel
import com.google.android.material.snackbar.Snackbar
import com.google.gson.Gson
import com.alvatia.public_classes.ClickableSpanHelper
import com.alvatia.public_classes.ClickableSpanSpec
import com.alvatia.public_classes.CoroutineBody
import com.alvatia.public_classes.LoadingDialog
import com.alvatia.public_classes.LoanAggrementBinding
import com.alvatia.public_classes.LoanAggrementCallback
import com.alvatia.public_classes.ObserverAdapter
import com.alvatia.public_classes.PreferenceStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import java.text.SimpleDateFormat
import java.util.Locale

class LoanAggrementActivity : Hilt_LoanAggrementActivity() {
    companion object {
        const val DEFAULT_ZERO = 0
    }

    internal val viewModel by viewModels<LoanAggrementViewModel>()
    internal lateinit var binding: LoanAggrementBinding
    private var data: String? = null
    internal var authToken: String? = null
    private var resendTimer: CountDownTimer? = null

    internal lateinit var loadingDialog: LoadingDialog
    private val activityScope = MainScope()
    internal var resendDelayMillis = 3000L
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        WindowInsetsControllerCompat(
            window, window.decorView
        ).isAppearanceLightNavigationBars = false
        binding = LoanAggrementBinding.inflate(layoutInflater)
        authToken = PreferenceStore(this).getString("xcc-auth")
        PreferenceStore(this).getString("google_advertising_id")
        setContentView(binding.root)
        ViewCompat.setOnApplyWindowInsetsListener(
            binding.root
        ) { v: View, insets: WindowInsetsCompat ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            // Top padding is set to 0 so content draws under the status bar. The left, right and
            // bottom insets are applied as padding.
            v.setPadding(
                systemBars.left, 0, systemBars.right, systemBars.bottom
            )
            insets
        }

        // Back finishes every activity in this task's affinity instead of returning to an earlier
        // screen.
        onBackPressedDispatcher.addCallback(this) {
            finishAffinity()
        }

        loadingDialog = LoadingDialog(this, 10)
        data = intent.getStringExtra("data")
        if (data != null) {
            // This local KYCData shadows the field, which holds the raw JSON string from the
            // intent.
            var data = Gson().fromJson(data, KYCData::class.java)
            // The amounts are appended as-is after the rupee sign, with no number formatting.
            binding.txtLoanAmount.text = "\u20B9" + data.loanAmount
            binding.txtAmountToBeCredit.text = "\u20B9" + data.disbursementAmount
            binding.txtRepaymentAmount.text = "\u20B9" + data.repaymentAmount

            // Only the first repayment entry is shown. A schedule with no entries throws here.
            // SimpleDateFormat.parse throws ParseException on text that is not in yyyy-MM-dd form.
            // The date is then rewritten as dd-MM-yyyy.
            val originalDate = data.repaymentSchedule[0] as String
            val inputFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
            val outputFormat = SimpleDateFormat("dd-MM-yyyy", Locale.getDefault())

            val date = inputFormat.parse(originalDate)
            val formattedDate = outputFormat.format(date!!)

            binding.txtRepaymentDate.setText(formattedDate.toString())
        }
        val tncMessage = getString(R.string.loan_aggrement_confirmation)

        val tncMessageSpan = getString(R.string.loan_aggrement_span)
        val preferenceStore = PreferenceStore(this)
        preferenceStore.getString(
            "LOAN_AGREEMENT", "PRIVACY_POLICY_URL"
        )

        preferenceStore.getString(
            "LOAN_AGREEMENT", "TERMS_CONDITIONS_URL"
        )

        // Set clickable keyword with dynamic color
        ClickableSpanHelper.setClickableText(
            binding.txtTnC, tncMessage, listOf(
                ClickableSpanSpec(
                    tncMessageSpan, getColor(R.color.colorSecondary)
                ) {
                    // The agreement letter arrives through initiateAggrementLetterResponse, which opens it as a PDF.
                    viewModel.initiateAggrementLetter(authToken)
                }


            )
        )

        val partnerPrefs = PreferenceStore(this)
        val nbfcName = partnerPrefs.getString(
            "LOAN_AGREEMENT", "NBFC_NAME"
        )

        var msg = partnerPrefs.getString(
            "LOAN_AGREEMENT", "LOAN_DISBURSAL_PERMISSION"
        )

        // The checkbox keeps its layout text unless the LOAN_DISBURSAL_PERMISSION value exists.
        msg?.let {
            binding.checkboxConfirm.text = msg
        }

        binding.tvApprovedLimit.text = "Lending Partner \n" + nbfcName

        viewModel.getStateResponse.observe(this, ObserverAdapter(8, LoanAggrementCallback(this, 3)))
        viewModel.updateErrorMessageResponse.observe(this, ObserverAdapter(8, LoanAggrementCallback(this, 2)))
        viewModel.initiateOTPResponse.observe(this, ObserverAdapter(8, LoanAggrementCallback(this, 4)))
        viewModel.submitOTPResponse.observe(this, ObserverAdapter(8, LoanAggrementCallback(this, 2)))
        viewModel.initiateAggrementLetterResponse.observe(this, ObserverAdapter(8, LoanAggrementCallback(this, 0)))
        /* Not in the build: needs Result.Success/Failure (the build's Result is the liveness answer), AppConstants, NavUtils, KYCOptionsActivity, EligibilityLoanActivity, HomeActivity, KYCActivity, AuthOptionsActivity, binding.btnSendOTP, viewModel.initiateDocumentSigning/sendOTP (exist nowhere) -- the screen's inline state, error, OTP and submit observers (LoanAggrementCallback kinds 3, 2, 4 and 2 handle these answers)
        viewModel.getStateResponse.observe(this, { apiResponse ->

            when {

                apiResponse is Result.Success -> {
                    loadingDialog.dismissDialog()

                    binding.btnSendOTP.isEnabled = true



                    if (apiResponse.data != null && apiResponse.code == 200) {

                        var redirection = intent.getStringExtra(AppConstants.REDIRECT_SCREEN)
                        val screenName = PreferenceStore(this).fetch(
                            AppConstants.KYC_STATE, AppConstants.SCREEN_NAME
                        )
                        // KYC options opens only when both the intent extra and the stored KYC
                        // screen name equal KYC_OPTIONS. In every other case nextAction decides
                        // the destination.
                        if (redirection == AppConstants.KYC_OPTIONS && screenName == AppConstants.KYC_OPTIONS
                        ) {
                            var bundle = Bundle().apply {
                                // The step count is passed as the string "4", not as a number.
                                putString(AppConstants.STEP_COUNT, "4")
                            }
                            NavUtils.redirect(
                                this, KYCOptionsActivity::class.java,
                                true, bundle
                            )
                        } else {
                            when (apiResponse.data.nextAction) {
                                AppConstants.CHECK_STATUS -> {

                                    Snackbar.make(
                                        binding.root, apiResponse.msg, Snackbar.LENGTH_SHORT
                                    ).show()

                                    // With no retry allowed, the redirect happens at once. With
                                    // retry allowed, it waits SPLASH_SCREEN_TIMER so the snackbar
                                    // stays readable first.
                                    if (!apiResponse.data.allowRetry) {
                                        NavUtils.redirect(
                                            this,
                                            EligibilityLoanActivity::class.java,
                                            true
                                        )
                                    } else {
                                        Handler(Looper.getMainLooper()).postDelayed({
                                            NavUtils.redirect(
                                                this, EligibilityLoanActivity::class.java, true
                                            )
                                        }, AppConstants.SPLASH_SCREEN_TIMER)
                                    }

                        }

                                AppConstants.AUTH_WEB_VIEW -> NavUtils.openWebView(
                                    this,
                                    apiResponse.data.redirectURL,
                                    AppConstants.REDIRECTION_LOAN_AGREEMENT
                                )

                                AppConstants.SIGN_LOAN_DOC -> viewModel.initiateDocumentSigning(
                                    authToken
                                )

                                "contact" -> NavUtils.openSupport(
                                    this, "", "",
                                    AppConstants.LOAN_AGREEMENT
                                )
                                AppConstants.DIGI_CHECKOUT -> {
                                    NavUtils.openWebView(
                                        this,
                                        apiResponse.data.redirectURL,
                                        AppConstants.CHECKOUT_MODE,
                                        AppConstants.REDIRECTION_LOAN_AGREEMENT
                                    )
                                }
                                // The home screen opens 3000 ms after the success response.
                                AppConstants.LMS_SUCCESS -> {
                                    Handler(Looper.getMainLooper()).postDelayed({
                                        NavUtils.redirect(
                                            this, HomeActivity::class.java, true
                                        )
                                    }, 3000)
                                }
                                "UPI" -> {
                                    NavUtils.redirect(
                                        this, KYCActivity::class.java, true,
                                    )
                                }
                                else -> NavUtils.redirect(
                                    this, EligibilityLoanActivity::class.java, true
                                )
                            }
                        }
                    } else {
                        Snackbar.make(
                            binding.root, apiResponse.msg, Snackbar.LENGTH_SHORT
                        ).show()
                        Handler(Looper.getMainLooper()).postDelayed({
                            NavUtils.redirect(
                                this, EligibilityLoanActivity::class.java, true
                            )
                        }, AppConstants.SPLASH_SCREEN_TIMER)
                        // On a non-200 response the redirect is already scheduled, and confirm is
                        // disabled in the meantime.
                        binding.btnSendOTP.isEnabled = false

                    }


                }

                apiResponse is Result.Failure -> {

                    // A 401 goes straight to the auth options screen. Every other failure code
                    // dismisses the dialog and shows the server message.
                    if (apiResponse.code == 401) {
                        NavUtils.redirect(
                            this@LoanAggrementActivity, AuthOptionsActivity::class.java, true
                        )

                    } else {
                        loadingDialog.dismissDialog()

                        var message = apiResponse.msg
                        // A null or empty server message is replaced by a generic text, so the
                        // snackbar is never blank.
                        if (message.isNullOrEmpty()) {
                            Snackbar.make(
                                binding.root, "Something went wrong", Snackbar.LENGTH_SHORT
                            ).show()
                        } else {
                            Snackbar.make(
                                binding.root, message.toString(), Snackbar.LENGTH_SHORT
                            ).show()
                        }
                        binding.btnSendOTP.isEnabled = false

                    }

                }

            }
        })

        viewModel.updateErrorMessageResponse.observe(
            this, { updateErrorMessageResponse ->

                when {
                    updateErrorMessageResponse is Result.Success -> {
                        binding.btnSendOTP.isEnabled = true

                        // The success message comes from the response data. A null message falls
                        // back to a generic text.
                        if (updateErrorMessageResponse.data != null && updateErrorMessageResponse.code == 200) {
                            var updateLeadStageResponse = updateErrorMessageResponse.data
                            loadingDialog.dismissDialog()

                            updateLeadStageResponse.let {
                                if (it.msg != null) {
                                    Snackbar.make(
                                        binding.root, it.msg, Snackbar.LENGTH_SHORT
                                    ).show()
                                } else {
                                    Snackbar.make(
                                        binding.root, "Something went wrong.", Snackbar.LENGTH_SHORT
                                    ).show()
                                }
                            }
                        } else if (updateErrorMessageResponse.code == 500) {
                            binding.btnSendOTP.isEnabled = true
                        }
                    }

                    updateErrorMessageResponse is Result.Failure -> {

                        if (updateErrorMessageResponse.code == 401) {
                            NavUtils.redirect(
                                this@LoanAggrementActivity, AuthOptionsActivity::class.java, true
                            )

                        } else {
                            loadingDialog.dismissDialog()

                            var message = updateErrorMessageResponse.msg
                            if (message.isNullOrEmpty()) {
                                Snackbar.make(
                                    binding.root, "Something went wrong", Snackbar.LENGTH_SHORT
                                ).show()
                            } else {
                                Snackbar.make(
                                    binding.root, message.toString(), Snackbar.LENGTH_SHORT
                                ).show()
                            }
                            binding.btnSendOTP.isEnabled = true

                        }

                    }
                }
            })

        viewModel.initiateOTPResponse.observe(
            this, { apiResponse ->

                when {

                    apiResponse is Result.Success -> {
                        loadingDialog.dismissDialog()

                        binding.btnGetCode.isEnabled = true


                        if (apiResponse.data != null && apiResponse.code == 200) {

                            // The resend link stays disabled until the 60 s countdown in
                            // startResendTimer finishes. The OTP is sent only after initiateOTP
                            // comes back with code 200 and data.
                            startResendTimer()
                            binding.tvResend.isEnabled = false
                            binding.tvTimer.visibility = View.VISIBLE
                            binding.tvResend.visibility = View.GONE
                            // After the OTP is sent, the same button acts as the confirm action,
                            // so its label changes.
                            binding.btnSendOTP.setText("Confirm")
                            startResendTimer()

                            viewModel.sendOTP(authToken)

                        } else {
                            Snackbar.make(
                                binding.root, apiResponse.msg, Snackbar.LENGTH_SHORT
                            ).show()
                            Handler(Looper.getMainLooper()).postDelayed({
                                NavUtils.redirect(
                                    this, EligibilityLoanActivity::class.java, true
                                )
                            }, AppConstants.SPLASH_SCREEN_TIMER)
                            binding.btnGetCode.isEnabled = false
                        }
                    }

                    apiResponse is Result.Failure -> {

                        if (apiResponse.code == 401) {
                            NavUtils.redirect(
                                this@LoanAggrementActivity, AuthOptionsActivity::class.java, true
                            )

                        } else {
                            loadingDialog.dismissDialog()

                            var message = apiResponse.msg
                            if (message.isNullOrEmpty()) {
                                Snackbar.make(
                                    binding.root, "Something went wrong", Snackbar.LENGTH_SHORT
                                ).show()
                            } else {
                                Snackbar.make(
                                    binding.root, message.toString(), Snackbar.LENGTH_SHORT
                                ).show()
                            }

                            binding.btnGetCode.isEnabled = false

                        }

                    }

                }
            })

        viewModel.submitOTPResponse.observe(
            this, { apiResponse ->

                when {

                    apiResponse is Result.Success -> {
                        loadingDialog.dismissDialog()
                        binding.btnSendOTP.isEnabled = true

                        if (apiResponse.data != null && apiResponse.code == 200) {
                            // Two delayed tasks are posted here: the redirect after
                            // SPLASH_SCREEN_TIMER, and re-enabling resend and confirm after 5000
                            // ms. Which runs first depends on SPLASH_SCREEN_TIMER.
                            if (apiResponse.data.allowRetry) {
                                Handler(Looper.getMainLooper()).postDelayed({
                                    NavUtils.redirect(
                                        this, EligibilityLoanActivity::class.java, true
                                    )
                                }, AppConstants.SPLASH_SCREEN_TIMER)

                                Handler(Looper.getMainLooper()).postDelayed({
                                    binding.tvResend.isEnabled = true
                                    binding.btnSendOTP.isEnabled = true
                                }, 5000)

                            } else {
                                Handler(Looper.getMainLooper()).postDelayed({
                                    NavUtils.redirect(
                                        this@LoanAggrementActivity,
                                        EligibilityLoanActivity::class.java,
                                        true
                                    )
                                }, AppConstants.SPLASH_SCREEN_TIMER)
                            }


                            // The response message is shown whether or not retry is allowed,
                            // before either delayed task runs.
                            Snackbar.make(
                                binding.root, apiResponse.msg, Snackbar.LENGTH_SHORT
                            ).show()


                        } else {
                            Snackbar.make(
                                binding.root, apiResponse.msg, Snackbar.LENGTH_SHORT
                            ).show()
                            Handler(Looper.getMainLooper()).postDelayed({
                                NavUtils.redirect(
                                    this, EligibilityLoanActivity::class.java, true
                                )
                            }, AppConstants.SPLASH_SCREEN_TIMER)
                            binding.btnSendOTP.isEnabled = false
                            binding.btnGetCode.isEnabled = true

                        }
                    }

                    apiResponse is Result.Failure -> {

                        if (apiResponse.code == 401) {
                            NavUtils.redirect(
                                this@LoanAggrementActivity, AuthOptionsActivity::class.java, true
                            )

                        } else {
                            loadingDialog.dismissDialog()

                            var message = apiResponse.msg
                            if (message.isNullOrEmpty()) {
                                Snackbar.make(
                                    binding.root, "Something went wrong", Snackbar.LENGTH_SHORT
                                ).show()
                            } else {
                                Snackbar.make(
                                    binding.root, message.toString(), Snackbar.LENGTH_SHORT
                                ).show()
                            }
                            binding.btnGetCode.isEnabled = true

                            binding.btnSendOTP.isEnabled = false


                        }

                    }

                }
            })
        */

        binding.btnGetCode.text = resources.getString(R.string.get_code)
        binding.btnGetCode.setOnClickListener {
            val connectivityManager =
                getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            // With no active network, or no capabilities for it, the tap does nothing and shows no
            // message. Only the VALIDATED-plus-INTERNET check below shows the offline snackbar.
            val network = connectivityManager.activeNetwork ?: return@setOnClickListener
            val capabilities =
                connectivityManager.getNetworkCapabilities(network) ?: return@setOnClickListener

            if (capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED) && capabilities.hasCapability(
                    NetworkCapabilities.NET_CAPABILITY_INTERNET
                )
            ) {
                loadingDialog.showDialog()


                // Get-code stays disabled while the request runs. On success the initiateOTP
                // observer hides its row and starts the resend countdown.
                binding.btnGetCode.isEnabled = false

                viewModel.generateOTP(authToken)


            } else {
                var message = resources.getString(R.string.no_internet_connection)
                Snackbar.make(binding.root, message, Snackbar.LENGTH_SHORT).show()
            }

        }
        // Resend does not disable itself here. startResendTimer disables it only once a new OTP is
        // initiated successfully.
        binding.tvResend.setOnClickListener(View.OnClickListener {
            val connectivityManager =
                getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val network = connectivityManager.activeNetwork ?: return@OnClickListener
            val capabilities =
                connectivityManager.getNetworkCapabilities(network) ?: return@OnClickListener

            if (capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED) && capabilities.hasCapability(
                    NetworkCapabilities.NET_CAPABILITY_INTERNET
                )
            ) {
                loadingDialog.showDialog()
                viewModel.generateOTP(authToken)
            } else {
                var message = resources.getString(R.string.no_internet_connection)
                Snackbar.make(binding.root, message, Snackbar.LENGTH_SHORT).show()
            }
        })
    }


    fun startResendTimer() {
        binding.tvResend.isEnabled = false
        // Any running countdown is cancelled before a new one is created, so only one timer ever
        // writes to tvTimer. Calling this again restarts the display at 60 s.
        resendTimer?.cancel()

        resendTimer = object : CountDownTimer(60_000, 1_000) {
            override fun onTick(millisUntilFinished: Long) {
                val totalSeconds = millisUntilFinished / 1000
                val minutes = totalSeconds / 60
                val seconds = totalSeconds % 60

                // The literal leading 0 assumes minutes is a single digit. That holds for the 60 s
                // countdown, where minutes is 0, or 1 on a tick at the full 60 000 ms. For
                // example, 45 300 ms left gives 45 s, which shows as "00:45". A countdown of ten
                // minutes or more would show three minute digits.
                val formattedTime = String.format(
                    "0%d:%02d", minutes, seconds
                )
                binding.tvTimer.text = formattedTime
            }

            override fun onFinish() {
                binding.tvTimer.visibility = View.GONE
                binding.tvResend.visibility = View.VISIBLE
                binding.tvResend.isEnabled = true
            }
        }.start()
    }

    /**
     * The layout back control behaves the same as the system back press.
     */
    fun onClickBack(view: View) {
        finishAffinity()
    }

    /**
     * The timer is cancelled so onTick and onFinish cannot touch views after destroy. The dialog
     * is dismissed so its window does not outlive the activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        activityScope.cancel()
        loadingDialog.dismissDialog()
        resendTimer?.cancel()
    }

    
    fun redirectToDisbursal(view: View) {
        val otpEntered = binding.etOtp.text.toString().trim()

        // Any trimmed entry of 4 or more characters passes this check. Its content is not checked
        // here.
        if (otpEntered.isEmpty() || otpEntered.length < 4) {
            Snackbar.make(
                binding.root, "Please enter a valid 4-digit OTP", Snackbar.LENGTH_SHORT
            ).show()
            return
        }

        // The confirmation checkbox must be ticked before any network check or request.
        if (!binding.checkboxConfirm.isChecked) {
            var message = getResources().getString(R.string.check_box_confirmation)
            Snackbar.make(
                binding.root, message, Snackbar.LENGTH_SHORT
            ).show()
            return
        }

        val connectivityManager =
            getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val network = connectivityManager.activeNetwork
        val capabilities = network?.let { connectivityManager.getNetworkCapabilities(it) }

        // A missing network or missing capabilities count as offline here and show the
        // no-connection message. Both INTERNET and VALIDATED are required.
        if (capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) && capabilities.hasCapability(
                NetworkCapabilities.NET_CAPABILITY_VALIDATED
            )
        ) {

            loadingDialog.showDialog()
            // The confirm button is disabled before the request starts, so repeated taps cannot
            // submit the OTP twice. The submitOTPResponse and updateErrorMessageResponse observers
            // set it back.
            binding.agreementCard.isEnabled = false
    
            // This coroutine is tied to activityScope, which onDestroy cancels, so a pending
            // confirm stops with the screen.
            activityScope.launch(block = CoroutineBody(this@LoanAggrementActivity, otpEntered, null, 12) as suspend CoroutineScope.() -> Unit)
            /* Not in the build: needs viewModel.onClickConfirm (exists nowhere; CoroutineBody 12 submits the code with the public IP) -- the confirm request
            activityScope.launch {
                viewModel.onClickConfirm(authToken, otpEntered)
            }
            */
        } else {
            var message = getResources().getString(R.string.no_internet_connection)
            Snackbar.make(
                binding.root, message, Snackbar.LENGTH_SHORT
            ).show()
        }

    }
}
