/*
 * Hosts a four-step loan onboarding flow in one fragment container. onCreate gathers the views,
 * reads the auth token and picks the starting fragment, step label and filled progress bars from
 * the "redirection" intent extra. Four ViewModel responses are observed, and each result is handed
 * to a LoanStepsCallback built from this activity. Public methods let other code change the title,
 * the back button, the current step and the shown fragment afterwards. They depend on binding and
 * progressBars, which are only set in onCreate, so they must not run before it.
 */
package com.valvalor.ui

import com.valvalor.R
import com.valvalor.models.KYCData
import com.valvalor.utils.WorkflowNavigator
import com.valvalor.viewmodel.LoanStepViewModel
import com.alvatia.public_classes.AadhaarBinding
import com.alvatia.public_classes.AadhaarOtpFragment
import com.alvatia.public_classes.AadhaarVerificationFragment
import com.alvatia.public_classes.ApiResult
import com.alvatia.public_classes.DecorViewController
import com.alvatia.public_classes.DigiLockerFragment
import com.alvatia.public_classes.EdgeToEdgeHelper
import com.alvatia.public_classes.PaddingInsetsListener
import com.alvatia.public_classes.LoadingDialog
import com.alvatia.public_classes.OtpVerificationFragment
import com.alvatia.public_classes.PanVerificationFragment
import com.alvatia.public_classes.PreferenceStore
import com.alvatia.public_classes.ViewInsetsCompat
import com.alvatia.public_classes.ViewLookup
import com.alvatia.public_classes.Api35WindowInsetsController
import com.alvatia.public_classes.Api30WindowInsetsController
import com.alvatia.public_classes.LegacyWindowInsetsController
import com.alvatia.public_classes.LoanStepsCallback
import com.alvatia.public_classes.ProgressBarUpdater
import com.alvatia.public_classes.AppUtils
import com.alvatia.public_classes.EventHolder
import com.alvatia.public_classes.FaceVerificationFragment
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentContainerView
import com.google.gson.Gson
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class LoanStepsActivity : Hilt_LoanStepsActivity() {

    /**
     * Step number shown in the "n/4 Steps" label. It is set per redirection in onCreate and by
     * showFragment.
     */
    private var currentStep = 1
    /**
     * Fixed denominator of the label; it matches the four progress bars below.
     */
    private val totalSteps = 4
    /**
     * Chosen by setBackVisibility and read by onClickFragmentBack. Only "pan" and "aadhaar"
     * trigger a request, so the empty default makes a back click do nothing.
     */
    private var backType = ""
    /**
     * Copied from the intent extra in onCreate; null falls through to the default branch.
     */
    private var redirection: String? = null

    /**
     * Read from the preference key "xcc-auth" and may be null. It is passed as is to the back
     * requests.
     */
    var authToken: String? = null
    lateinit var loadingDialog: LoadingDialog
    private lateinit var binding: AadhaarBinding
    lateinit var progressBars: Array<ProgressBar>
    val viewModel: LoanStepViewModel by viewModels()
    /**
     * Delay in milliseconds handed to WorkflowNavigator by performRequest.
     */
    var redirectDelayMs: Long = 3000


    /**
     * Order matters here: views are looked up on the inflated root, setContentView follows, and
     * only then can findViewById reach R.id.main.
     */
    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        // Window styling runs before any content is set.
        EdgeToEdgeHelper.apply(this)

        val decorView = window.decorView
        val decorController = DecorViewController(decorView)
        // The insets controller is chosen by API level: 35 and up, 30 to 34, or below 30. Every
        // branch gets setLightBars(false).
        val sdkInt = Build.VERSION.SDK_INT
        (if (sdkInt >= 35) {
            Api35WindowInsetsController(window, decorController)
        } else if (sdkInt >= 30) {
            Api30WindowInsetsController(window, decorController)
        } else {
            LegacyWindowInsetsController(window, decorController)
        }).setLightBars(false)

        // Inflated without a parent, so this view becomes the activity content later.
        val rootView = layoutInflater.inflate(R.layout.activity_loan_steps, null, false)

        // Fails with the resource name of the first required view that is missing
        fun missingView(id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(id))

        // The result is only checked for presence, so a layout without this container fails here
        // instead of at the first fragment transaction.
        ViewLookup.findChildViewById(rootView, R.id.fragmentContainer) as FragmentContainerView?
            ?: missingView(R.id.fragmentContainer)
        val ivBack = ViewLookup.findChildViewById(rootView, R.id.ivBack) as ImageView?
            ?: missingView(R.id.ivBack)
        // The root must be a ConstraintLayout, or this cast throws ClassCastException.
        val layout = rootView as ConstraintLayout
        val progressStep1 = ViewLookup.findChildViewById(rootView, R.id.progressStep1) as ProgressBar?
            ?: missingView(R.id.progressStep1)
        val progressStep2 = ViewLookup.findChildViewById(rootView, R.id.progressStep2) as ProgressBar?
            ?: missingView(R.id.progressStep2)
        val progressStep3 = ViewLookup.findChildViewById(rootView, R.id.progressStep3) as ProgressBar?
            ?: missingView(R.id.progressStep3)
        val progressStep4 = ViewLookup.findChildViewById(rootView, R.id.progressStep4) as ProgressBar?
            ?: missingView(R.id.progressStep4)
        // Looked up only so that onCreate fails if the view is missing; the reference is not kept.
        ViewLookup.findChildViewById(rootView, R.id.stepLayout) as LinearLayout?
            ?: missingView(R.id.stepLayout)
        ViewLookup.findChildViewById(rootView, R.id.tvStatus) as TextView?
            ?: missingView(R.id.tvStatus)
        val tvSteps = ViewLookup.findChildViewById(rootView, R.id.tvSteps) as TextView?
            ?: missingView(R.id.tvSteps)
        val tvTitle = ViewLookup.findChildViewById(rootView, R.id.tvTitle) as TextView?
            ?: missingView(R.id.tvTitle)

        // Only the back icon, the four bars, tvSteps and tvTitle are stored. The later casts read
        // them back through this object.
        binding = AadhaarBinding(0).apply {
            this.ivBack = ivBack
            this.progressStep1 = progressStep1
            this.progressStep2 = progressStep2
            this.progressStep3 = progressStep3
            this.progressStep4 = progressStep4
            this.tvSteps = tvSteps
            this.tvTitle = tvTitle
        }
        // After this, lookups through the activity, such as R.id.main below, can find views in the
        // layout.
        setContentView(layout)

        val mainView = findViewById<View>(R.id.main)

        ViewInsetsCompat.applyListener(mainView, PaddingInsetsListener(9))

        // A missing token leaves authToken null; nothing here stops the flow.
        authToken = PreferenceStore(this, 6).getString("xcc-auth")
        // Initialize a Loading Dialog
        loadingDialog = LoadingDialog(this, 10)

        // Each response goes to WorkflowNavigator through LoanStepsCallback.
        viewModel.updateErrorMessageResponse.observe(this) { result ->
            LoanStepsCallback(this, 0).invoke(result)
        }

        // Answers to updateBackFromPan, which onClickFragmentBack sends when backType is "pan".
        viewModel.updateBackFromPanResponse.observe(this) { result ->
            LoanStepsCallback(this, 1).invoke(result)
        }

        // Answers to updateBackFromAadhaar, sent for backType "aadhaar".
        viewModel.updateBackFromAadhaarResponse.observe(this) { result ->
            LoanStepsCallback(this, 2).invoke(result)
        }

        // A new callback object is built for every emission. Each observer is tied to this
        // activity's lifecycle, so results arrive only while it is active.
        viewModel.getStateResponse.observe(this) { result ->
            LoanStepsCallback(this, 3).invoke(result)
        }

        // ProgressBars grouped
        progressBars = arrayOf(
            binding.progressStep1 as ProgressBar,
            binding.progressStep2 as ProgressBar,
            binding.progressStep3 as ProgressBar,
            binding.progressStep4 as ProgressBar
        )

        // Each branch below sets the step label and posts a progress update. Example: "selfie"
        // shows 3/4 and updateProgressBars(4) fills bars 0 to 2.
        redirection = intent.getStringExtra("redirection")

        when (redirection) {

            "personal-details" ->{
                // Last step; updateProgressBars(5) later fills all four bars.
                currentStep = 4
                updateStepLabel()

                val personalDetailsFragment = EventHolder()
                val bundle = Bundle().apply {
                    putString("redirection", redirection)
                }

                personalDetailsFragment.arguments = bundle
                // On recreation the fragment manager restores the earlier fragment, so it is
                // replaced only on a fresh launch.
                if (savedInstanceState == null) supportFragmentManager.beginTransaction()
                    .replace(R.id.fragmentContainer, personalDetailsFragment)
                    .commit()

                // Runs on the main thread 300 ms after posting, once onCreate has returned. It is
                // posted on every launch, recreation included.
                Handler(Looper.getMainLooper()).postDelayed({
                    updateProgressBars(5)
                }, 300)
            }

            "selfie" ->{
                currentStep = 3
                updateStepLabel()

                val faceVerifyFragment = FaceVerificationFragment()
                val bundle = Bundle().apply {
                    putString("redirection", redirection)
                    // The "data" extra is passed on under the key "captcha_base64" and may be
                    // null.
                    putString("captcha_base64", intent.getStringExtra("data"))
                }

                faceVerifyFragment.arguments = bundle
                if (savedInstanceState == null) supportFragmentManager.beginTransaction()
                    .replace(R.id.fragmentContainer, faceVerifyFragment)
                    .commit()

                Handler(Looper.getMainLooper()).postDelayed({
                    updateProgressBars(4)
                }, 300)

            }

            "authenticate-okyc" ->{

                // Shown as step 1 but updateProgressBars(3), so bars 0 and 1 fill.
                currentStep = 1
                updateStepLabel()

                val otpFragment  = OtpVerificationFragment()
                val bundle = Bundle().apply {
                    putString("redirection", redirection)
                }

                otpFragment.arguments = bundle
                if (savedInstanceState == null) supportFragmentManager.beginTransaction()
                    .replace(R.id.fragmentContainer, otpFragment)
                    .commit()

                Handler(Looper.getMainLooper()).postDelayed({
                    updateProgressBars(3)
                }, 300)


            }

            "init-okyc" ->{

                // Label 1/4 with one bar filled by updateProgressBars(2).
                currentStep = 1
                updateStepLabel()

                val aadhaarFragment = AadhaarOtpFragment()
                val bundle = Bundle().apply {
                    putString("redirection", redirection)
                    putString("captcha_base64", intent.getStringExtra("data"))
                }

                aadhaarFragment.arguments = bundle
                if (savedInstanceState == null) supportFragmentManager.beginTransaction()
                    .replace(R.id.fragmentContainer, aadhaarFragment)
                    .commit()

                Handler(Looper.getMainLooper()).postDelayed({
                    updateProgressBars(2)
                }, 300)
            }

            "digilocker-redirect" ->{

                // Same bar count as init-okyc, but the label reads 2/4.
                currentStep = 2
                updateStepLabel()

                val digiLockerFragment = DigiLockerFragment()
                val bundle = Bundle().apply {
                    putString("redirection", redirection)
                    putString("captcha_base64", intent.getStringExtra("data"))
                }

                digiLockerFragment.arguments = bundle
                if (savedInstanceState == null) supportFragmentManager.beginTransaction()
                    .replace(R.id.fragmentContainer, digiLockerFragment)
                    .commit()

                Handler(Looper.getMainLooper()).postDelayed({
                    updateProgressBars(2)
                }, 300)

            }

            "aadhaar-details-display" ->{
                currentStep = 2
                updateStepLabel()
                // A null extra takes the else branch, which reports the issue and closes the
                // activity.
                val kycDataJson = intent.getStringExtra("data")
                if (kycDataJson != null) {
                    // Gson throws on malformed JSON. The round trip through KYCData means the
                    // fragment gets only what that class can hold, in Gson's own output form.
                    val kycData = Gson().fromJson(kycDataJson, KYCData::class.java)

                    if (savedInstanceState == null) {
                        val kycJson = Gson().toJson(kycData)
                        val fragment = AadhaarVerificationFragment().apply {
                            arguments = Bundle().apply {
                                putString("kyc_data", kycJson)
                            }
                        }


                        // This branch and the default one add the transaction to the back stack.
                        supportFragmentManager.beginTransaction()
                            .replace(R.id.fragmentContainer, fragment)
                            .addToBackStack(null)
                            .commit()
                    }

                    // Mark step 1 completed
                    Handler(Looper.getMainLooper()).postDelayed({
                        updateProgressBars(2)
                    }, 300)
                } else {
                    // Both strings are passed to AppUtils.reportIssue before the toast and finish.
                    val nullData = getString(R.string.null_data)
                    val contextInfo = getString(R.string.loan_steps_context)

                    AppUtils.reportIssue(nullData, contextInfo)

                    Toast.makeText(this, "Something went wrong!", Toast.LENGTH_SHORT).show()
                    finish()
                }
            }

            "confirm-pan" ->{

                // Unlike the other branches, the step label and bars are not touched here.
                val kycDataJson = intent.getStringExtra("data")
                if (kycDataJson != null) {
                    val kycData = Gson().fromJson(kycDataJson, KYCData::class.java)

                    if (savedInstanceState == null) {

                        val kycJson = Gson().toJson(kycData)
                        val fragment = PanVerificationFragment().apply {
                            arguments = Bundle().apply {
                                putString("kyc_data", kycJson)
                                // The qualified this reads the activity field, since Bundle's
                                // apply block would otherwise be the receiver.
                                putString("redirection", this@LoanStepsActivity.redirection)
                            }
                        }

                        supportFragmentManager.beginTransaction()
                            .replace(R.id.fragmentContainer, fragment)
                            .commit()
                    }
                } else {
                    Toast.makeText(this, "Something went wrong!", Toast.LENGTH_SHORT).show()
                    finish()
                }

            }

            else -> {
                // Step 1
                // Load the first fragment only if it's a fresh launch
                // Only add if it's the initial launch, not rotation
                if (savedInstanceState == null) {
                    // Used for any redirection not matched above, including null.
                    val firstFragment = PanVerificationFragment()
                    val bundle = Bundle().apply {
                        putString("kyc_data", "nothing")
                        putString("redirection", redirection)
                    }
                    firstFragment.arguments = bundle
                    // This second assignment replaces the bundle above, so the fragment gets only
                    // "redirection", set to an empty string when the extra is absent.
                    firstFragment.arguments = Bundle().apply { putString("redirection", redirection ?: "") }
                    supportFragmentManager.beginTransaction()
                        .replace(R.id.fragmentContainer, firstFragment)
                        .addToBackStack(null)
                        .commit()
                }

            }
        }

        // Enabled at once and bound to this activity's lifecycle. With an empty body, the system
        // back gesture does nothing while the activity is active.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {

            }
        })

    }

    override fun onDestroy() {
        super.onDestroy()

        // loadingDialog is assigned in onCreate, so this relies on onCreate having reached that
        // point.
        loadingDialog.dismissDialog()

    }


    /**
     * The view argument is not read. The outcome arrives later through the matching observer in
     * onCreate.
     */
    fun onClickFragmentBack(view: View){
        if(backType == "pan"){
            viewModel.updateBackFromPan(
                authToken
            )
        }
        if(backType == "aadhaar"){
            viewModel.updateBackFromAadhaar(
                authToken
            )
        }
    }

    /**
     * The dialog argument and a new LoadingDialog built from model are both forwarded, along with
     * redirectDelayMs.
     */
    fun performRequest(result: ApiResult, value: String?, dialog: LoadingDialog, model: LoanStepViewModel) {
        WorkflowNavigator.routeResourceFromActivity(
            result,
            value,
            dialog,
            this,
            LoadingDialog(9, model, this),
            redirectDelayMs
        )
    }

    /**
     * backType is stored even when hiding, so a later click still uses the last value. GONE also
     * removes the icon from layout, unlike INVISIBLE.
     */
    fun setBackVisibility(strBack: String, visible: Boolean) {
        this.backType = strBack
        if (visible) {
            (binding.ivBack as ImageView).visibility = View.VISIBLE
        } else {
            (binding.ivBack as ImageView).visibility = View.GONE
        }
    }

    // Step n marks the bars of all steps before it as complete
    fun updateProgressBars(completedSteps: Int) {
        // Only 2 to 5 do anything; any other value leaves every bar unchanged. With four bars, the
        // highest index filled is 3 (when the value is 5).
        if (completedSteps < 2 || completedSteps > 5) return
        // Example: completedSteps 3 sets progressBars[0] and [1] to 100. Bars are never lowered
        // here, so a smaller value later leaves higher bars full.
        for (i in 0 until completedSteps - 1) {
            progressBars[i].progress = 100
        }
    }

    /**
     * Example: currentStep 2 shows "2/4 Steps".
     */
    fun updateStepLabel() {
        (binding.tvSteps as TextView).text = "$currentStep/$totalSteps Steps"
    }

    /**
     * Overwrites tvTitle with no formatting.
     */
    fun setTitleText(message: String) {
        (binding.tvTitle as TextView).text = message
    }


    companion object {
        const val NO_STEP = 0
    }


    /**
     * The step number selects the fragment. Step 2 gives AadhaarOtpFragment when the redirection
     * argument is "init-okyc", otherwise DigiLockerFragment.
     */
    fun showFragment(
        stepToShow: Int,
        captchaBase64: String? = null,
        redirection: String? = null
    ) {
        // Set before the when below, so an unsupported step still changes currentStep and the
        // label before returning.
        currentStep = stepToShow
        updateStepLabel()

        val fragment = when (stepToShow) {
            // Bundles carry the activity's redirection field. The redirection parameter only
            // chooses between the two step-2 fragments.
            4 -> EventHolder().apply { arguments = Bundle().apply { putString("redirection", this@LoanStepsActivity.redirection) } }
            3 -> FaceVerificationFragment().apply { arguments = Bundle().apply { putString("captcha_base64", captchaBase64); putString("redirection", this@LoanStepsActivity.redirection) } }
            2 -> if (redirection == "init-okyc") AadhaarOtpFragment().apply { arguments = Bundle().apply { putString("captcha_base64", captchaBase64); putString("redirection", this@LoanStepsActivity.redirection) } }
            else DigiLockerFragment().apply { arguments = Bundle().apply { putString("captcha_base64", captchaBase64); putString("redirection", this@LoanStepsActivity.redirection) } }
            else -> return
        }


        // Built with stepToShow and run 300 ms after posting on the main thread, after the
        // transaction below is committed.
        val delayedRunnable= ProgressBarUpdater(this, stepToShow)

        // Proceed with delay
        Handler(Looper.getMainLooper()).postDelayed(delayedRunnable::run, 300)

        // Load fragment
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragmentContainer, fragment)
            .commit()
    }

}
