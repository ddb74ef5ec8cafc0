package com.valvalor.ui

import android.os.Bundle
import android.os.CountDownTimer
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.snackbar.Snackbar
import com.valvalor.R
import com.valvalor.viewmodel.OTPViewModel
import com.alvatia.public_classes.FieldTextWatcher
import com.alvatia.public_classes.LoadingDialog
import com.alvatia.public_classes.ObserverAdapter
import com.alvatia.public_classes.OtpBinding
import com.alvatia.public_classes.OtpClickListener
import com.alvatia.public_classes.OtpResultHandler
import com.alvatia.public_classes.PreferenceStore
import com.alvatia.public_classes.ViewModelLazyHolder
import dagger.hilt.android.AndroidEntryPoint

/**
 * Login, second step: the code sent to the number from MobileNumberActivity is entered in four
 * fields and submitted; the token that comes back is stored and the customer's state decides the
 * next screen (WorkflowNavigator).
 */
@AndroidEntryPoint
class OTPActivity : Hilt_OTPActivity() {

    val viewModelLazy: Lazy<Any?> = ViewModelLazyHolder(
        OTPViewModel::class,
        { viewModelStore },
        { defaultViewModelProviderFactory },
        { defaultViewModelCreationExtras }
    )
    lateinit var binding: OtpBinding
    lateinit var loadingDialog: LoadingDialog
    val codeLength = 4

    /** The number the code was sent to, as MobileNumberActivity passed it ("mobile_number"). */
    var mobileNumber: String? = null
    var mobileNumberRequest: String? = null
    var googleAdvertListingId: String? = null
    var partner: String? = null
    var mediaSource: String? = null

    /** The xcc-auth token from the submit-otp response. */
    var clickId: String? = null
    var resendDelayMillis = 3000L
    var resendTimer: CountDownTimer? = null

    fun getViewModel(): OTPViewModel = viewModelLazy.value as OTPViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val rootView = layoutInflater.inflate(R.layout.activity_otp, null, false)
        binding = OtpBinding(
            rootView as ConstraintLayout,
            rootView.findViewById(R.id.otp1),
            rootView.findViewById(R.id.otp2),
            rootView.findViewById(R.id.otp3),
            rootView.findViewById(R.id.otp4),
            rootView.findViewById(R.id.verifyButton),
            rootView.findViewById(R.id.tvResend),
            rootView.findViewById(R.id.btnBack)
        )
        setContentView(rootView)

        mobileNumber = intent.getStringExtra("mobile_number")
        mobileNumberRequest = mobileNumber
        googleAdvertListingId = PreferenceStore(this, 6).getString("google_advertising_id")
        loadingDialog = LoadingDialog(this, 10)

        // Each field moves the focus on to the next once it holds a digit.
        val fields = arrayOf<EditText>(binding.otp1, binding.otp2, binding.otp3, binding.otp4)
        fields.forEachIndexed { index, field -> field.addTextChangedListener(FieldTextWatcher(index, 1, fields, this)) }

        (binding.resendText as TextView).setOnClickListener(OtpClickListener(this, 0))
        binding.submitButton.setOnClickListener(OtpClickListener(this, 1))
        (binding.backButton as ImageView).setOnClickListener(OtpClickListener(this, 2))

        getViewModel().otpResponse.observe(this, ObserverAdapter(24, OtpResultHandler(this, 0)))
        getViewModel().getStateResponse.observe(this, ObserverAdapter(24, OtpResultHandler(this, 1)))
        getViewModel().updateCustomerWorkFlowResponse.observe(this, ObserverAdapter(24, OtpResultHandler(this, 2)))
        getViewModel().updateErrorMessageResponse.observe(this, ObserverAdapter(24, OtpResultHandler(this, 3)))

        startResendTimer()
    }

    /**
     * Resend stays disabled for 30 seconds after a code is sent; the link shows the seconds left.
     */
    fun startResendTimer() {
        val resend = binding.resendText as TextView
        resend.isEnabled = false
        resendTimer?.cancel()
        resendTimer = object : CountDownTimer(30000L, 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                resend.text = getString(R.string.login_resend_otp_in, millisUntilFinished / 1000)
            }

            override fun onFinish() {
                resend.isEnabled = true
                resend.text = getString(R.string.login_resend_otp)
            }
        }.start()
    }

    fun showMessage(message: String) {
        Snackbar.make(binding.root, message, Snackbar.LENGTH_SHORT).show()
    }

    override fun onDestroy() {
        super.onDestroy()
        resendTimer?.cancel()
    }

    companion object {
        const val REQUEST_CODE = 0
    }
}
