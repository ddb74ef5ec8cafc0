/*
 * Drives the Aadhaar OTP start screen. It inflates the layout into a holder of checked child views
 * and draws a Base64 captcha taken from the arguments. On Continue it sends the Aadhaar number and
 * captcha, with the stored token, to the view model. Results from initiation and from state
 * polling both go to handleResponse, which branches on module status and customer state. The
 * outcomes are a redrawn captcha, OTP verification, another poll, a retry dialog, or the rejection
 * or technical-issue screen. The Handler, pendingCallback and retryPending together keep at most
 * one poll queued, and onDestroyView clears the binding, dismisses progress and cancels that poll.
 */
package com.alvatia.public_classes

import com.valvalor.R
import com.valvalor.models.CStateResponse
import com.valvalor.models.CustomerStateResponse
import com.valvalor.ui.ActivityLoanRejection
import com.valvalor.ui.ActivityTechnicalIssue
import com.valvalor.ui.LoanStepsActivity
import com.valvalor.viewmodel.AadharInitiateViewModel
import com.valvalor.models.FetchAadharRequest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.os.Handler
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider

import com.google.android.material.snackbar.Snackbar
import androidx.lifecycle.Observer

import io.sentry.Sentry

/**
 * Hilt fragment (HiltBaseFragment) that takes an Aadhaar number, a captcha and consent, starts OTP generation,
 * and reacts to each workflow state the view model reports.
 */
class AadhaarOtpFragment : HiltBaseFragment() {

    /**
     * Set in onCreateView only after every required child is found, and set back to null in
     * onDestroyView so the fragment keeps no views after they are gone.
     */
    private var _binding: ViewBindingHolder? = null

    /**
     * Throws if read before onCreateView returns or after onDestroyView; the observers below use
     * viewLifecycleOwner, so LiveData stops delivering to them once the view is destroyed.
     */
    private val binding get() = _binding!!
    /**
     * Read once in onCreate and null when there is no activity or no stored value; initiateAadhar
     * receives it as an empty string when null, but getState and getRefereshcaptcha receive it as
     * is.
     */
    var xccAuthToken: String? = null
    /**
     * Created through viewModels(), so it is scoped to this fragment and kept across configuration
     * changes while the fragment lives.
     */
    val viewModel: AadharInitiateViewModel by viewModels()

    /**
     * The no-argument constructor binds to the looper of the thread that builds the fragment; it
     * is used only to queue state polls.
     */
    private val handler = Handler()
    /**
     * Kept so cancelPendingCallback can remove the exact Runnable that was posted.
     */
    private var pendingCallback: Runnable? = null
    /**
     * True from posting a poll until it runs or is cancelled, so a repeated PROCESSING result
     * cannot queue a second poll.
     */
    private var retryPending = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Read the stored auth token and advertising id
        xccAuthToken = activity?.let { PreferenceStore(it).getString("xcc-auth") }
        activity?.let {
            PreferenceStore(it).getString("google_advertising_id")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        val view = inflater.inflate(R.layout.fragment_aadhaar, container, false)
        // Look up every required child view; the first missing one is reported by its id
        var missingId = R.id.btnContinue
        val btnContinue = ViewLookup.findChildViewById(view, R.id.btnContinue) as Button?
        if (btnContinue != null) {
            // missingId moves forward before each lookup, so the throw below names the view that
            // failed; for example, if cbConsent is absent, missingId is still R.id.cbConsent when
            // the nesting falls through.
            missingId = R.id.cbConsent
            val cbConsent = ViewLookup.findChildViewById(view, R.id.cbConsent) as CheckBox?
            if (cbConsent != null) {
                missingId = R.id.etAadharNumber
                val etAadharNumber = ViewLookup.findChildViewById(view, R.id.etAadharNumber) as EditText?
                if (etAadharNumber != null) {
                    missingId = R.id.etCaptchaInput
                    val etCaptchaInput = ViewLookup.findChildViewById(view, R.id.etCaptchaInput) as EditText?
                    if (etCaptchaInput != null) {
                        missingId = R.id.ivCaptchaCode
                        val ivCaptchaCode = ViewLookup.findChildViewById(view, R.id.ivCaptchaCode) as ImageView?
                        if (ivCaptchaCode != null) {
                            missingId = R.id.ivCaptchaRefresh
                            val ivCaptchaRefresh =
                                ViewLookup.findChildViewById(view, R.id.ivCaptchaRefresh) as ImageView?
                            if (ivCaptchaRefresh != null) {
                                missingId = R.id.tvCaptchaLabel
                                // The three text views are only checked for presence and are not
                                // stored in the holder.
                                if ((ViewLookup.findChildViewById(view, R.id.tvCaptchaLabel) as TextView?) != null) {
                                    missingId = R.id.tvSubtitle
                                    if ((ViewLookup.findChildViewById(view, R.id.tvSubtitle) as TextView?) != null) {
                                        missingId = R.id.tvTitle
                                        if ((ViewLookup.findChildViewById(view, R.id.tvTitle) as TextView?) != null) {
                                            // Throws ClassCastException if the layout root is not
                                            // a ConstraintLayout.
                                            val root = view as ConstraintLayout
                                            val holder = ViewBindingHolder(0)
                                            holder.root = root
                                            holder.btnContinue = btnContinue
                                            holder.cbConsent = cbConsent
                                            holder.etAadharNumber = etAadharNumber
                                            holder.etCaptchaInput = etCaptchaInput
                                            holder.ivCaptchaCode = ivCaptchaCode
                                            holder.ivCaptchaRefresh = ivCaptchaRefresh
                                            // Assigned only when every lookup succeeded, so a
                                            // partial binding is never published.
                                            _binding = holder
                                            return root
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName gives the package:type/entry form, for example
        // "com.valvalor:id/cbConsent".
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropped here because the view hierarchy is gone while the fragment object may stay
        // alive, for example on the back stack after showNextFragment.
        _binding = null
        // Dismiss progress dialog if showing
        val progressFragment = parentFragmentManager.findFragmentByTag("ProgressDialogFragment") as? ProgressDialogFragment
        if (progressFragment != null) {
            progressFragment.dismiss()
        }
        // Cancel the pending state poll
        cancelPendingCallback()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // Update progress bar to step 2 (Aadhaar screen)
        (activity as? LoanStepsActivity)?.updateProgressBars(2)
        (activity as? LoanStepsActivity)?.setTitleText(resources.getString(R.string.enter_aadhaar_number))
        (activity as? LoanStepsActivity)?.setBackVisibility("", false)


        // When the key is absent, the ImageView keeps whatever the layout gave it.
        val base64Image = arguments?.getString("captcha_base64")
        base64Image?.let {
            try {
                val decodedBytes = Base64.decode(it, Base64.DEFAULT)
                // decodeByteArray returns null for bytes that are not an image, and
                // setImageBitmap(null) then clears the view; only errors from Base64.decode reach
                // the catch.
                val bitmap = BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.size)
                (binding.ivCaptchaCode as ImageView).setImageBitmap(bitmap)
            } catch (e: Exception) {
                // The message combines the field name and the decoder's reason through the
                // R.string.invalid_base64 format.
                val message = getString(
                    R.string.invalid_base64,
                    "AadhaarOTPGeneration.captcha",
                    e.message
                )
                val operationMsg = getString(R.string.invalid_base64_operation)
                val appEx = BusinessLogicException(
                    message,
                    operationMsg,
                    e
                )

                // Reporting is wrapped so a failure reading preferences or sending to Sentry
                // cannot crash view creation; the image is then simply not set.
                try {
                    val userId = PreferenceStore(
                        AppUtils.appContext
                    ).getString("userId")
                    // The tags let the event be filtered by screen kind, severity and user, and a
                    // missing userId is sent as Unknown.
                    Sentry.captureException(appEx) { scope ->
                        scope.setTag("is_fragment", "true")
                        scope.setTag("error_level", "medium")
                        scope.setTag("user_id", userId ?: "Unknown")
                    }
                } catch (ignored: Exception) {
                }
            }
        }

        
        (binding.btnContinue as Button).setOnClickListener { vI->
            val aadharNumber = (binding.etAadharNumber as EditText).text.toString()
            val captchaInput = (binding.etCaptchaInput as EditText).text.toString()
            // Both checks only test for non-blank text, so any non-blank entry, such as "12",
            // passes here.
            val isAdharValid = aadharNumber.isNotBlank()
            val isCaptchaValid = captchaInput.isNotBlank()
            val isGivenConsentChecked = (binding.cbConsent as CheckBox).isChecked
            // Check for empty inputs
            if (!isAdharValid) {
                if(!isAdharValid) {
                    (binding.etAadharNumber as EditText).error = getString(R.string.please_enter_a_valid_aadhaar_number)
                }
                // Returning early means each tap reports one problem, in the order Aadhaar field,
                // then captcha, then consent.
                return@setOnClickListener
            }
            if(!isCaptchaValid){
                (binding.etCaptchaInput as EditText).error = getString(R.string.please_enter_a_valid_captcha)
            } else if(!isGivenConsentChecked){
                Snackbar.make(binding.root as View, R.string.please_agree_to_give_consent_to_proceed, Snackbar.LENGTH_LONG).show()
            } else {
                // The result arrives through initiateAadhaarResponse, observed below.
                viewModel.initiateAadhar(xccAuthToken.orEmpty(), FetchAadharRequest(aadharNumber, captchaInput))
            }


        }

        // A null from getContentIfNotHandled skips the value; otherwise the result goes to the
        // same handleResponse that poll results use.
        viewModel.initiateAadhaarResponse.observe(viewLifecycleOwner, Observer<Any?> {
            (it as Event<*>).getContentIfNotHandled()?.let { result -> handleResponse(result as ApiResult) }
        })

        viewModel.getStateResponse.observe(viewLifecycleOwner, Observer<Any?> {
            // Each poll result re-enters handleResponse, which can post the next poll, so polling
            // repeats while the state stays PROCESSING.
            handleResponse(it as ApiResult)
        })

        viewModel.updateErrorMessageResponse.observe(viewLifecycleOwner, Observer<Any?> { nq ->
            when (nq) {
                is ApiError -> {
                    (parentFragmentManager.findFragmentByTag("ProgressDialogFragment") as? ProgressDialogFragment)?.dismiss()
                    // A null responseMessage shows nothing, while handleResponse falls back to
                    // Unknown Error.
                    nq.responseMessage?.let { showErrorSnackbar(it) }
                }
                is LoadingEvent -> { }
                is SuccessResult -> {
                    // Show the message in an error dialog
                    val messageTitle = resources.getString(R.string.oops_something_went_wrong)
                    // The retry handler is built with the init-okyc module name, the same kind of
                    // argument handleResponse passes from the module it received.
                    val role = "init-okyc"
                    val captchaDecodeActionHandler = DispatchLambda(0, this@AadhaarOtpFragment, role)

                    val bottomSheet = OtpErrorDialog()
                    val bundle = Bundle().apply {
                        putString("messageTitle", messageTitle)
                    }



                        // Get error message from state response if present
                        val errorMessage = (nq.data as? CustomerStateResponse)?.response?.data?.module?.error?.message
                        bundle.putString("message", errorMessage ?: "Unknown Error")
                        bundle.putInt("currentAttempt", 1)


                    bottomSheet.arguments = bundle
                    bottomSheet.onRetryClick = captchaDecodeActionHandler
                    bottomSheet.show(
                        requireActivity().supportFragmentManager,
                        "OtpErrorDialog"
                    )
                }
            }

        })

        // An ApiError only dismisses the progress dialog; the old captcha stays on screen and no
        // message is shown.
        viewModel.updateRefreshCaptchaResponse.observe(viewLifecycleOwner, Observer<Any?> { nq ->
            when (nq) {
                is ApiError -> {
                    (parentFragmentManager.findFragmentByTag("ProgressDialogFragment") as? ProgressDialogFragment)?.dismiss()
                }
                is LoadingEvent -> { }
                is SuccessResult -> {
                    (parentFragmentManager.findFragmentByTag("ProgressDialogFragment") as? ProgressDialogFragment)?.dismiss()
                    // The new captcha is read from the same path as in an init-okyc state
                    // response; if any link is null, nothing changes.
                    val base64Image = (nq.data as? CustomerStateResponse)?.response?.data?.module?.data?.captcha?.image
                    base64Image?.let {
                        try {
                            val decodedBytes = Base64.decode(it, Base64.DEFAULT)
                            val bitmap = BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.size)
                            (binding.ivCaptchaCode as ImageView).setImageBitmap(bitmap)
                        } catch (e: Exception) {
                            // Unlike the decode in onViewCreated, a failure here only shows a
                            // toast and is not sent to Sentry.
                            Toast.makeText(context, R.string.failed_to_decode_image, Toast.LENGTH_SHORT).show()
                        }
                    }
                }
            }
        })
        (binding.ivCaptchaRefresh as ImageView).setOnClickListener {
            (parentFragmentManager.findFragmentByTag("ProgressDialogFragment") as? ProgressDialogFragment)?.showProgress(requireActivity().supportFragmentManager)
            // The progress dialog above is shown only if one is already registered under that tag
            // in parentFragmentManager; the result arrives through updateRefreshCaptchaResponse.
            viewModel.getRefereshcaptcha(xccAuthToken)
        }
    }
    /**
     * A SuccessResult whose status is neither ALLOWED nor ATTR_SERVER_INTERRUPTED, or whose state
     * matches no branch, does nothing.
     */
    private fun handleResponse(nq: ApiResult) {
        when (nq) {
            is ApiError -> {
                (parentFragmentManager.findFragmentByTag("ProgressDialogFragment") as? ProgressDialogFragment)?.dismiss()
                showErrorSnackbar(nq.responseMessage ?: "Unknown Error")
            }
            is LoadingEvent -> {}
            is SuccessResult -> {
                // nq.data is cast without a safe cast, so data of another type throws
                // ClassCastException; a missing module name becomes an empty string, which matches
                // no module branch.
                val customerState = (nq.data as CustomerStateResponse).response?.data?.state
                val module = (nq.data as CustomerStateResponse).response?.data?.module?.name ?: ""
                val atrWorkflowModuleStatus = (nq.data as CustomerStateResponse).response?.data?.atrWorkflowModuleStatus

                // For example, ALLOWED with PROCESSING queues a poll, while
                // ATTR_SERVER_INTERRUPTED opens the technical-issue screen whatever the state is.
                if (atrWorkflowModuleStatus == "ALLOWED") {
                    when (customerState) {
                        "WAITING_FOR_INPUT" -> {
                            val progressFragment =
                                parentFragmentManager.findFragmentByTag("ProgressDialogFragment")
                                        as? ProgressDialogFragment
                            progressFragment?.dismiss()
                            // Any queued poll is removed because the workflow is now waiting for
                            // user input.
                            cancelPendingCallback()
                            // For init-okyc the captcha image from the state is drawn, for
                            // authenticate-okyc the screen moves to OTP verification, and any
                            // other module name does nothing.
                            when (module) {
                                "init-okyc" -> {
                                    try {
                                        val base64Image = (nq.data as CustomerStateResponse).response?.data?.module?.data?.captcha?.image
                                        // A null image makes Base64.decode throw, so it is caught
                                        // and reported to Sentry the same way as a malformed
                                        // string.
                                        val decodedBytes = Base64.decode(base64Image, Base64.DEFAULT)
                                        val bitmap = BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.size)
                                        (binding.ivCaptchaCode as ImageView).setImageBitmap(bitmap)
                                    } catch (e: Exception) {
                                        val message = getString(R.string.captcha_decode_error, e.message)
                                        val operationMsg = getString(R.string.invalid_base64_operation)
                                        val appEx = BusinessLogicException(message, operationMsg, e)
                                        try {
                                            val userId = PreferenceStore(AppUtils.appContext).getString("userId")
                                            Sentry.captureException(appEx) { scope ->
                                                scope.setTag("is_fragment", "true")
                                                scope.setTag("error_level", "medium")
                                                scope.setTag("user_id", userId ?: "Unknown")
                                            }
                                        } catch (ignored: Exception) {}
                                    }
                                }
                                "authenticate-okyc" -> showNextFragment()
                            }
                        }
                        "PROCESSING" -> {
                            // The flag allows at most one queued poll until that poll runs or
                            // cancelPendingCallback clears it. post has no delay, so the callback
                            // runs on the next looper pass.
                            if (!retryPending) {
                                retryPending = true
                                // The Runnable clears the flag before calling getState, so the
                                // next PROCESSING result can queue another poll.
                                pendingCallback = Runnable { retryPending = false; viewModel.getState(xccAuthToken) }
                                handler.post(pendingCallback!!)
                            }
                        }
                        "WAITING_FOR_ERROR_RECOVERY" -> {
                            // The dialog appears only when the module carries an error message;
                            // otherwise only the progress dialog is dismissed.
                            cancelPendingCallback()
                            val progressFragment =
                                parentFragmentManager.findFragmentByTag("ProgressDialogFragment")
                                        as? ProgressDialogFragment
                            progressFragment?.dismiss()
                            (nq.data as CustomerStateResponse).response?.data?.module?.error?.message?.let {
                                val hostActivity = requireActivity()
                                val messageTitle = resources.getString(R.string.oops_something_went_wrong)
                                // The retry handler receives the current module name, so recovery
                                // targets whichever module reported the error.
                                val failureListener = DispatchLambda(0, this, module)
                                val errorDialog = OtpErrorDialog()
                                val bundle = Bundle().apply { putInt("attemptsLeft", 4); putString("message", it) }
                                bundle.putString("messageTitle", messageTitle)
                                bundle.putInt("currentAttempt", 1)
                                errorDialog.arguments = bundle
                                errorDialog.onRetryClick = failureListener
                                errorDialog.show(hostActivity.supportFragmentManager, "OtpErrorDialog")
                            }
                        }
                        "TERMINATED" -> {
                            cancelPendingCallback()
                            val progressFragment =
                                parentFragmentManager.findFragmentByTag("ProgressDialogFragment")
                                        as? ProgressDialogFragment
                            progressFragment?.dismiss()
                            val intent = Intent(requireActivity(), ActivityLoanRejection::class.java)
                            startActivity(intent)
                            // Finishing the host activity removes it from the task, so Back does
                            // not return to this flow.
                            requireActivity().finish()
                        }
                    }
                } else if (atrWorkflowModuleStatus == "ATTR_SERVER_INTERRUPTED") {
                    // Reached only when the status is not ALLOWED; customerState is not consulted.
                    val intent = Intent(requireContext(), ActivityTechnicalIssue::class.java)
                    startActivity(intent)
                    requireActivity().finish()
                }
            }
        }
    }

    /**
     * Called only from handleResponse when the module is authenticate-okyc.
     */
    private fun showNextFragment() {
        val transaction = parentFragmentManager.beginTransaction()
        // The replacement is OtpVerificationFragment (the Aadhaar OTP step) in R.id.fragmentContainer, which must exist in
        // the host layout.
        transaction.replace(R.id.fragmentContainer, OtpVerificationFragment())
        // Add current fragment to back stack so user can navigate back
        transaction.addToBackStack(null)

        // commit runs the replacement on a later main-thread pass and throws IllegalStateException
        // if the host has already saved its state.
        transaction.commit()
    }

    private fun showErrorSnackbar(message: String) {
        // Reads binding, so it must run only while the view exists; its callers are view-lifecycle
        // observers.
        Snackbar.make(binding.root as ConstraintLayout, message, Snackbar.LENGTH_SHORT).show()
    }

    private fun cancelPendingCallback() {
        // removeCallbacks drops the Runnable only while it is still queued; after it has run, this
        // call does nothing.
        pendingCallback?.let { handler.removeCallbacks(it) }
        // Reset every time, so a later PROCESSING result can post again.
        retryPending = false
    }
}
