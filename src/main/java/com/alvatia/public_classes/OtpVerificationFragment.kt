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

class OtpVerificationFragment : Fragment(), GeneratedComponentProvider {

	private var xccAuth: String? = null

	private val viewModel: AadharOTPViewModel by viewModels()
	private val otpLength = 6
	private val handler = Handler()
	private var binding: OtpVerificationBinding? = null
	private var resendTimer: CountDownTimer? = null

	private var timeoutRunnable: TimeoutRunnable? = null
	private var isTimeoutScheduled = false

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
		// Needs the binding set in onCreateView. There are six fields, matching otpLength, and
		// each watcher gets its own index plus the whole list.
		val otpInputs = listOf(
			binding!!.ev1,
			binding!!.ev2,
			binding!!.ev3,
			binding!!.ev4,
			binding!!.ev5,
			binding!!.ev6
		)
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
		binding!!.TvResendOtp.setOnClickListener(OtpClickListener(this, 0))
		binding!!.TvAgreement.text = resources.getString(R.string.uidai_desc)
		binding!!.IbBackButton.setOnClickListener(OtpClickListener(this, 1))
		viewModel.getStateResponse.observe(viewLifecycleOwner, ObserverAdapter(2, OtpResponseObserver(this, 0)))
		viewModel.updateErrorMessageResponse.observe(viewLifecycleOwner, ObserverAdapter(2, OtpResponseObserver(this, 1)))
		viewModel.initiateAadhaarOTPResponse.observe(viewLifecycleOwner, ObserverAdapter(2, OtpResponseObserver(this, 2)))
	}

	// Restarts the loan steps flow at the offline KYC step, passing along optional data
	fun navigateToLoanSteps(data: String?) {
		val intent = Intent(requireActivity(), LoanStepsActivity::class.java).putExtra("redirection", "init-okyc")
		if (data != null) {
			intent.putExtra("data", data)
		}
		startActivity(intent)
		// Finishes the current activity so the back button does not return to this screen.
		requireActivity().finish()
	}

	private fun startResendTimer() {
		binding!!.TvResendOtp.setEnabled(false)
		// Cancels any running timer first, so only one countdown drives the resend button.
		if (resendTimer != null) {
			resendTimer!!.cancel()
		}
		resendTimer = ResendTimer(0, this).start()
	}


	override fun onAttach(context: Context) {
		super.onAttach(context)
		initComponentManager()
		inject()
	}

	/**
	 * Rejects attaching to a different activity than the one the component manager was built from.
	 */
	override fun onAttach(activity: Activity) {
		super.onAttach(activity)
		AesCipher.checkState(
			componentManager == null || FragmentComponentHolder.findActivity(componentManager) == activity,
			"onAttach called multiple times with different Context! Hilt Fragments should not be retained."
		)
		initComponentManager()
		inject()
	}

	/**
	 * Both onAttach overloads call this, and the flag makes injection run only once.
	 */
	private fun inject() {
		if (!injected) {
			injected = true
			generatedComponent() as OtpVerificationFragmentInjector
		}
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// Stays null when the fragment has no activity yet.
		xccAuth = activity?.let { PreferenceStore(it, 6).getPreferenceString("xcc-auth") }
		activity?.let { PreferenceStore(it, 6).getPreferenceString("customer_mobile_number") }
		activity?.let { PreferenceStore(it, 6).getPreferenceString("google_advertising_id") }
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
		binding = OtpVerificationBinding.inflate(inflater, container, false)
		return binding!!.root
	}

	override fun onDestroyView() {
		super.onDestroyView()
		binding = null
		// Removing the runnable and clearing the flag lets scheduleTimeout post again later.
		cancelTimeout()

		val progressDialogFragment =
			parentFragmentManager.findFragmentByTag("ProgressDialogFragment") as? ProgressDialogFragment
		progressDialogFragment?.dismiss()
		resendTimer?.cancel()
	}

	private fun scheduleTimeout() {
		// The flag allows at most one pending timeout runnable until cancelTimeout runs.
		if (!isTimeoutScheduled) {
			isTimeoutScheduled = true
			timeoutRunnable = TimeoutRunnable(1, this)
			handler.post(timeoutRunnable!!)
		}
	}

	private var injected = false
	private fun cancelTimeout() {
		timeoutRunnable?.let {
			handler.removeCallbacks(it)
		}
		isTimeoutScheduled = false
	}

	private val componentLock: Any = Any()

	@Volatile
	private var generatedComponentHolder: FragmentComponentHolder? = null

	private var componentManager: ContextWrapper? = null
	private var isHiltContext = false

	/**
	 * The inflater is cloned with the wrapped context, so inflated views see the component-aware
	 * context.
	 */
	override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
		val inflater = super.onGetLayoutInflater(savedInstanceState)
		return inflater.cloneInContext(
			FragmentComponentManager.createContextWrapper(inflater, this)
		)
	}

	override fun generatedComponent(): Any {
		return getGeneratedComponent()
	}

	/**
	 * Returns null once detached unless the context fix is disabled. Otherwise it returns the
	 * wrapper, not the raw context.
	 */
	override fun getContext(): Context? {
		if (super.getContext() == null && !isHiltContext) {
			return null
		}
		initComponentManager()
		return componentManager
	}

	private fun getGeneratedComponent(): Any {
		// Double-checked locking on a volatile field, so the holder is created once even under
		// concurrent calls.
		if (generatedComponentHolder == null) {
			synchronized(componentLock) {
				if (generatedComponentHolder == null) {
					generatedComponentHolder = FragmentComponentHolder(this)
				}
			}
		}
		return generatedComponentHolder!!.generatedComponent()
	}

	private fun initComponentManager() {
		// Built only once. isHiltContext is read from the context present at that first call.
		if (componentManager == null) {
			componentManager = FragmentComponentManager.createContextWrapper(
				super.getContext(), this
			)
			isHiltContext = ContextFixFlags.isGetContextFixDisabled(
				super.getContext()
			)
		}
	}

	/**
	 * viewModels() above picks up this wrapped factory.
	 */
	override fun getDefaultViewModelProviderFactory(): ViewModelProvider.Factory {
		return ViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory())
	}
}
