/*
 * Runs an OTP entry screen with six digit fields, hosted in LoanStepsActivity. onCreate reads the
 * stored xcc-auth value, and onCreateView inflates the binding that onViewCreated and
 * startResendTimer then dereference. onViewCreated updates the host's progress, title and back
 * button, attaches a watcher to each field, starts the resend countdown and observes three
 * view-model responses. The resend timer and the single timeout runnable are shared state, and
 * onDestroyView stops both and dismisses any progress dialog.
 */
package com.alvatia.public_classes

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import com.valvalor.R
import com.valvalor.ui.LoanStepsActivity
import com.valvalor.viewmodel.AadharOTPViewModel
import dagger.hilt.android.internal.managers.FragmentComponentManager

class OtpVerificationFragment : HiltBaseFragment() {

	var xccAuth: String? = null

	val viewModel: AadharOTPViewModel by viewModels()
	val otpLength = 6
	/**
	 * A no-argument Handler binds to the looper of the thread that constructs the fragment, so
	 * posted runnables run on that thread.
	 */
	private val handler = Handler()
	var binding: OtpVerificationBinding? = null
	private var resendTimer: CountDownTimer? = null

	private var timeoutRunnable: TimeoutRunnable? = null
	/**
	 * This flag keeps scheduleTimeout from posting more than one runnable until cancelTimeout
	 * resets it.
	 */
	var isTimeoutScheduled = false

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		if (activity is LoanStepsActivity) {
			val loanStepsActivity = activity as LoanStepsActivity
			loanStepsActivity.updateProgressBars(2)
		}
		if (activity is LoanStepsActivity) {
			val loanStepsActivity = activity as LoanStepsActivity
			loanStepsActivity.setTitleText(
				resources.getString(
					R.string.verify_otp
				)
			)
		}
		if (activity is LoanStepsActivity) {
			(activity as LoanStepsActivity).setBackVisibility("aadhaar",true)
		}
		val otpInputs = listOf(
			binding!!.ev1,
			binding!!.ev2,
			binding!!.ev3,
			binding!!.ev4,
			binding!!.ev5,
			binding!!.ev6
		)
		// Each watcher gets its own position, the full list of fields and this fragment.
		otpInputs.forEachIndexed { index, editText ->
			editText.addTextChangedListener(
				FieldTextWatcher(
					index,
					0,
					otpInputs,
					this
				)
			)
		}
		startResendTimer()
		binding!!.TvResendOtp.setOnClickListener(OtpClickListener2(this, 0))
		binding!!.TvAgreement.text = resources.getString(R.string.uidai_desc)
		binding!!.IbBackButton.setOnClickListener(OtpClickListener2(this, 1))
		// The three observers differ only in the handler index: 0, 1 or 2. Because they are tied
		// to viewLifecycleOwner, they stop when the view is destroyed.
		viewModel.getStateResponse.observe(viewLifecycleOwner, ObserverAdapter(2, StateResponseHandler(this, 0)))
		viewModel.updateErrorMessageResponse.observe(viewLifecycleOwner, ObserverAdapter(2, StateResponseHandler(this, 1)))
		viewModel.initiateAadhaarOTPResponse.observe(viewLifecycleOwner, ObserverAdapter(2, StateResponseHandler(this, 2)))
	}

	// Restarts the loan steps flow at the offline KYC step, passing along optional data
	fun navigateToLoanSteps(data: String?) {
		val intent = Intent(requireActivity(), LoanStepsActivity::class.java).putExtra("redirection", "init-okyc")
		if (data != null) {
			intent.putExtra("data", data)
		}
		startActivity(intent)
		// Finishing the current activity lets the new LoanStepsActivity replace it instead of
		// stacking on top of it.
		requireActivity().finish()
	}

	fun startResendTimer() {
		binding!!.TvResendOtp.setEnabled(false)
		// Cancelling any earlier countdown first means repeated calls leave only one timer
		// running.
		if (resendTimer != null) {
			resendTimer!!.cancel()
		}
		// CountDownTimer.start returns the timer itself, so the field holds the running instance
		// for a later cancel.
		resendTimer = ResendTimer(0, this).start()
	}


	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		xccAuth = activity?.let { PreferenceStore(it, 6).getString("xcc-auth") }
		activity?.let { PreferenceStore(it, 6).getString("customer_mobile_number") }
		activity?.let { PreferenceStore(it, 6).getString("google_advertising_id") }
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
		binding = OtpVerificationBinding.inflate(inflater, container, false)
		return binding!!.root
	}

	override fun onDestroyView() {
		super.onDestroyView()
		// After this line, any binding!! access throws, so the timeout and resend timer are
		// stopped in this method.
		binding = null
		cancelTimeout()

		val progressDialogFragment =
			parentFragmentManager.findFragmentByTag("ProgressDialogFragment") as? ProgressDialogFragment
		progressDialogFragment?.dismiss()
		resendTimer?.cancel()
	}

	fun scheduleTimeout() {
		if (!isTimeoutScheduled) {
			isTimeoutScheduled = true
			timeoutRunnable = TimeoutRunnable(1, this)
			// post queues the runnable for the next loop turn with no delay.
			handler.post(timeoutRunnable!!)
		}
	}

	fun cancelTimeout() {
		timeoutRunnable?.let {
			handler.removeCallbacks(it)
		}
		// removeCallbacks drops only a runnable that is still pending. Clearing the flag lets the
		// next scheduleTimeout post again.
		isTimeoutScheduled = false
	}


}
