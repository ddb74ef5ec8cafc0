/*
 * Displays a loan-closure message taken from the intent and, on confirm, asks the view model for
 * repayment details using the stored auth token. The confirm button is disabled and a loading
 * dialog is shown until one of three LiveData observers fires. An error or workflow response only
 * dismisses the dialog. A repayment response is passed to MarkForClosureHandler. goToNextActivity
 * fills an intent with extras and starts it after delayMillis.
 */
package com.valvalor.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.addCallback
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import com.valvalor.R
import com.valvalor.databinding.ActivityMarkForClosureBinding
import com.valvalor.viewmodel.MarkForClosureViewModel
import com.alvatia.public_classes.LoadingDialog
import com.alvatia.public_classes.MarkForClosureHandler
import com.alvatia.public_classes.PreferenceStore
import dagger.hilt.android.AndroidEntryPoint
import java.io.Serializable

/**
 * Shows the closure-status message and, on confirm, loads repayment details and acts on the loan
 * status (MarkForClosureHandler).
 */
@AndroidEntryPoint
class ActivityMarkForClosure : Hilt_ActivityMarkForClosure() {

    lateinit var binding: ActivityMarkForClosureBinding
    var authToken: String? = null
    private var closureMessage: String? = null
    lateinit  var loadingDialog: LoadingDialog
    val viewModel by viewModels<MarkForClosureViewModel>()
    /**
     * Wait in milliseconds used by back and by goToNextActivity; 3000 gives three seconds.
     */
    var delayMillis: Long = 3000L

    companion object{
        const val defaultCode = 0
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        binding = ActivityMarkForClosureBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Read once in onCreate; it may be null and is passed unchanged to
        // getLoanRepaymentDetails.
        authToken = PreferenceStore(this).getString("xcc-auth")
        loadingDialog = LoadingDialog(this, 10)

        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main)) { view, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            view.updatePadding(
                top = systemBars.top,
                bottom = systemBars.bottom,
            )
            insets
        }

        // Back neither finishes nor navigates: it only schedules createDelay with an empty block,
        // so the screen stays open.
        onBackPressedDispatcher.addCallback(this) {
            defaultCode.let {
                createDelay(delayMillis) {
                }
            }
        }

        // A missing extra makes getStringExtra return null, which leaves txtLoanStatus empty. The
        // resource string is stored only when an exception is thrown.
        try {
            closureMessage = intent.getStringExtra("mark_for_closure_message")
            binding.txtLoanStatus.text = closureMessage
        }catch (e : Exception){
            closureMessage = resources.getString(R.string.loan_closure_progress)
        }


        // Error and workflow responses both end the wait started in redirectToContinue.
        viewModel.updateErrorMessageResponse.observe(this) {
            loadingDialog.dismissDialog()
        }

        viewModel.updateCustomerWorkFlowResponse.observe(this) {
             loadingDialog.dismissDialog()
        }

        // MarkForClosureHandler acts on the loan status: still closing enables the button again,
        // ACTIVE goes back to repayment and CLOSED shows the loan-closed sheet; an error enables
        // the button again.
        viewModel.getCustomerRepaymentResponse.observe(this) {
            MarkForClosureHandler(this, 3).invoke(it)
        }
    }

    /**
     * Sets from, nameExtra (a Serializable cast, which throws ClassCastException for other types),
     * nameExtra2 and layout on the intent, then starts it after delayMillis.
     */
    fun Context.goToNextActivity(nextActivity:Intent,result: Any,next:String,code:Int,code2:Int,nameExtra:String,nameExtra2:String,mContext:Activity){
        nextActivity.apply {
            putExtra("from", next)
            putExtra(nameExtra, result as Serializable)
            putExtra(nameExtra2, code)
            putExtra("layout", code2)
            createDelay(delayMillis) {
                startActivity(this)
            }
        }
    }

    fun redirectToContinue(view: View) {
        // Disabled before the request so repeated taps cannot send duplicate repayment requests
        // while the dialog is up.
        binding.confirmAndVerifyBank.isEnabled = false
        loadingDialog.showDialog()
            viewModel.getLoanRepaymentDetails(authToken)
    }
}
