package com.valvalor.ui

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.addCallback
import androidx.activity.viewModels
import com.valvalor.databinding.ActivityPaymentSuccessBinding
import com.valvalor.viewmodel.PaymentSuccessViewModel
import com.alvatia.public_classes.LoadingDialog
import com.alvatia.public_classes.PaymentSuccessCallback
import com.alvatia.public_classes.PreferenceStore
import dagger.hilt.android.AndroidEntryPoint
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Receipt screen showing amount, transaction id and date from intent extras; going home fetches
 * the workflow state and routes it through WorkflowNavigator.
 */
@AndroidEntryPoint
class ActivityPaymentSuccess : Hilt_ActivityPaymentSuccess() {
    lateinit var binding : ActivityPaymentSuccessBinding
    val viewModel by viewModels<PaymentSuccessViewModel>()
    var authToken : String? = null
    lateinit var loadingDialog : LoadingDialog
    /**
     * Wait in milliseconds (3000 = 3 s) before the back press triggers the Go Home path.
     */
    var delayMillis: Long = 3000L

    companion object{
        const val defaultCode = 0
    }
    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPaymentSuccessBinding.inflate(layoutInflater)
        setContentView(binding.root)
        authToken = PreferenceStore(this).getString("xcc-auth")
        binding.apply {
            loadingDialog = LoadingDialog(this@ActivityPaymentSuccess, 10)
            viewModel.updateErrorMessageResponse.observe(this@ActivityPaymentSuccess) {
                loadingDialog.dismissDialog()
            }
            // The customer state is routed by PaymentSuccessCallback (WorkflowNavigator).
            viewModel.getStateResponse.observe(this@ActivityPaymentSuccess) {
                PaymentSuccessCallback(this@ActivityPaymentSuccess, 1).invoke(it)
            }
            // Back waits delayMillis and then follows the same path as the Go Home button; while
            // Go Home is disabled (a state request pending) back does nothing.
            onBackPressedDispatcher.addCallback(this@ActivityPaymentSuccess) {
                if (!btnGoHome.isEnabled) return@addCallback
                btnGoHome.isEnabled = false
                defaultCode.let {
                    createDelay(delayMillis) {
                        onClickHome(btnGoHome)
                    }
                }
            }
            // The amount extra is shown as received; only the rupee sign is prepended.
            amountPaid.text = "₹" + intent.getStringExtra("amount")
            transactionId.text = intent.getStringExtra("easepayid")
            val inputDate = intent.getStringExtra("time")
            var formattedDate: String? = null
            // Reformats year-first into day-first. parse reads from the start and ignores trailing
            // text, so a time after the date is dropped. A missing extra leaves the date text
            // null.
            if (inputDate != null) {
                val inputFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                val outputFormat = SimpleDateFormat("dd-MM-yyyy", Locale.getDefault())
                // Parse the input date string to a Date object
                val dateObject = inputFormat.parse(inputDate)!!

                // Format the Date object to the desired output format
                formattedDate = outputFormat.format(dateObject)
            }
            paymentDateTime.text = formattedDate
        }

    }

    fun onClickHome(view: View) {
        // Disabled so a second tap cannot send another state request while one is pending.
        binding.btnGoHome.isEnabled = false
        viewModel.getState(authToken)
    }
}
