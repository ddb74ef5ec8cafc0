/*
 * Shows a list of payment options and starts a payment through the Easebuzz kit. onCreate checks
 * the required views, sets insets and the back handler, registers the result launcher and fills
 * the recycler view from the lazily built option list. The view model's payInResponse stream
 * drives handlePayInResponse. A loading event locks the pay-now button behind the dialog; response
 * code 0 launches PWECouponsActivity, and anything else opens an error dialog. navigateToResult
 * turns a payment result JSON into extras for the success or failure screen and closes this one.
 */
package com.valvalor.ui

import android.app.Dialog
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.widget.ImageButton
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valvalor.R
import com.valvalor.viewmodel.RepaymentPaymentOptionsViewModel
import com.google.android.material.button.MaterialButton
import com.alvatia.public_classes.Api30WindowInsetsController
import com.alvatia.public_classes.Api35WindowInsetsController
import com.alvatia.public_classes.ArrayUtils
import androidx.activity.addCallback
import com.alvatia.public_classes.CallbackDispatcher2
import com.alvatia.public_classes.DecorViewController
import com.alvatia.public_classes.EdgeToEdgeHelper
import com.alvatia.public_classes.IndexedProvider
import com.alvatia.public_classes.LoadingEvent
import com.alvatia.public_classes.ApiError
import com.alvatia.public_classes.SuccessResult
import com.easebuzz.payment.kit.PWECouponsActivity
import com.valvalor.models.PayInResponseModel
import com.alvatia.public_classes.LegacyWindowInsetsController
import com.alvatia.public_classes.MobileNumberBinding
import com.alvatia.public_classes.MessageDialogFragment
import com.alvatia.public_classes.PaddingInsetsListener
import com.alvatia.public_classes.PaymentOptionAdapter
import com.alvatia.public_classes.PaymentOptionsClickListener
import com.alvatia.public_classes.PaymentOptionsSource
import com.alvatia.public_classes.RepaymentStateSupplier
import com.alvatia.public_classes.ResultContract
import com.alvatia.public_classes.ResultLauncher
import com.alvatia.public_classes.TaggedDispatcher2
import com.alvatia.public_classes.TaggedHolder
import com.alvatia.public_classes.ViewInsetsCompat
import com.alvatia.public_classes.ViewModelLazyHolder
import dagger.hilt.android.AndroidEntryPoint
import org.json.JSONObject
import java.util.ArrayList

@AndroidEntryPoint
class ActivityRepaymentPaymentOptions : Hilt_ActivityRepaymentPaymentOptions() {

    /**
     * The binding holds the root plus first, second and third, which are the back button, the
     * pay-now button and the recycler view, in constructor order.
     */
    private lateinit var binding: MobileNumberBinding
    /**
     * Read once in onCreate to attach the payInResponse observer.
     */
    val viewModelLazy = RepaymentStateSupplier(this, 0).let { factoryProducer ->
        ViewModelLazyHolder(
            RepaymentPaymentOptionsViewModel::class,
            RepaymentStateSupplier(this, 1),
            factoryProducer,
            RepaymentStateSupplier(this, 2)
        )
    }
    /**
     * The adapter is built on the first .value read in onCreate, and later reads return the same
     * instance.
     */
    val optionsAdapter = lazy(IndexedProvider(3))
    val emptyStateHolder = lazy(PaymentOptionsSource(this, 0))
    /**
     * Cast to ArrayList when handed to the adapter; any other type throws ClassCastException
     * there.
     */
    val paymentOptions = lazy(PaymentOptionsSource(this, 1))
    /**
     * Registered in onCreate and used in handlePayInResponse, so a pay-in answer can only start
     * the kit after onCreate.
     */
    private var paymentResultLauncher: ResultLauncher<Intent>? = null

    private lateinit var loadingDialog: TaggedHolder

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EdgeToEdgeHelper.enable(this)

        val view = layoutInflater.inflate(R.layout.activity_repayment_payment_options, null, false)
        // Required views are resolved in order; missingId holds the one currently checked.
        var missingId = R.id.btnBack
        val optionsBinding = run findViews@{
            val btnBack = ArrayUtils.findChildViewById(view, R.id.btnBack) as ImageButton?
                ?: return@findViews null
            missingId = R.id.btnPayNow
            val btnPayNow = ArrayUtils.findChildViewById(view, R.id.btnPayNow) as MaterialButton?
                ?: return@findViews null
            // The root must be a ConstraintLayout or this cast throws.
            val rootLayout = view as ConstraintLayout
            missingId = R.id.rvPaymentOptions
            val rvPaymentOptions = ArrayUtils.findChildViewById(view, R.id.rvPaymentOptions) as RecyclerView?
                ?: return@findViews null
            missingId = R.id.tvPaymentOptions
            // Checked for presence only, like tvTitle; neither is kept in the binding.
            ArrayUtils.findChildViewById(view, R.id.tvPaymentOptions) as TextView? ?: return@findViews null
            missingId = R.id.tvTitle
            ArrayUtils.findChildViewById(view, R.id.tvTitle) as TextView? ?: return@findViews null
            MobileNumberBinding(rootLayout, btnBack, btnPayNow, rvPaymentOptions)
        }
        // missingId names the lookup that failed, so the exception message identifies the absent
        // view.
        if (optionsBinding == null) {
            val resourceName = view.resources.getResourceName(missingId)
            throw NullPointerException("Missing required view with ID: $resourceName")
        }
        binding = optionsBinding
        setContentView(view)

        val window = window
        val decorViewController = DecorViewController(window.decorView)
        val sdkInt = Build.VERSION.SDK_INT
        val insetsController = if (sdkInt >= 35) {
            Api35WindowInsetsController(window, decorViewController)
        } else if (sdkInt >= 30) {
            Api30WindowInsetsController(window, decorViewController)
        } else {
            LegacyWindowInsetsController(window, decorViewController)
        }
        // True here, while the dashboard passes false.
        insetsController.setAppearanceLightNavigationBars(true)


        val rootLayout = binding.root as ConstraintLayout
        val insetsListener = PaddingInsetsListener(19)
        ViewInsetsCompat.setOnApplyWindowInsetsListener(rootLayout, insetsListener)

        // Bound to this activity's lifecycle; while enabled, it replaces the default back
        // behaviour with CallbackDispatcher2 tag 5.
        onBackPressedDispatcher.addCallback(this) { CallbackDispatcher2(5, this@ActivityRepaymentPaymentOptions).invoke(this) }

        loadingDialog = TaggedHolder(this, 10)
        // Registered during onCreate because result launchers must exist before the activity is
        // STARTED.
        paymentResultLauncher = registerForActivityResult(ResultContract(1), TaggedDispatcher2(1, this))

        val recyclerView = binding.third as RecyclerView
        // The layout manager is set before the adapter so the list can lay out as soon as items
        // arrive.
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = optionsAdapter.value as PaymentOptionAdapter
        (optionsAdapter.value as PaymentOptionAdapter).setItems(paymentOptions.value as ArrayList<*>)

        (binding.first as ImageButton).setOnClickListener(PaymentOptionsClickListener(this, 0))
        (binding.second as MaterialButton).setOnClickListener(PaymentOptionsClickListener(this, 1))


        val payInResponse = (viewModelLazy.value as RepaymentPaymentOptionsViewModel).payInResponse
        // The method reference observes with this activity as lifecycle owner, so results arrive
        // only while it is started.
        payInResponse.observe(this, ::handlePayInResponse)
    }

    /**
     * Launches ActivityPaymentSuccess when isSuccess is true, otherwise ActivityPaymentFailure,
     * then finishes so back from the result screen does not return here.
     */
    fun navigateToResult(isSuccess: Boolean, response: JSONObject) {
        val activityToLaunch = if (isSuccess) {
            ActivityPaymentSuccess::class.java
        } else {
            ActivityPaymentFailure::class.java
        }

        val intent = Intent(this, activityToLaunch).apply {
            // optString returns an empty string for a missing key, so each extra is always
            // present; net_amount_debit becomes "amount" and addedon becomes "time".
            putExtra("amount", response.optString("net_amount_debit"))
            putExtra("easepayid", response.optString("easepayid"))
            putExtra("time", response.optString("addedon"))
            putExtra("error_Message",response.optString("error_Message"))

        }
        startActivity(intent)
        finish()
    }


    /**
     * The pay-in order's answer (bound above as the observer): code 0 opens the payment kit with the order's access
     * key, whose result comes back through paymentResultLauncher; any other answer shows its message.
     */
    fun handlePayInResponse(result: Any?) {
        // Returns early, so the dialog stays up and pay-now stays disabled until a non-loading
        // result arrives.
        if (result is LoadingEvent) {
            loadingDialog.showDialog()
            binding.second.isEnabled = false
            return
        }
        loadingDialog.dismissDialog()
        binding.second.isEnabled = true
        // Null when the result is not a SuccessResult or carries no data; a null response fails
        // the code check and falls to the error branch.
        val response = (result as? SuccessResult)?.data as PayInResponseModel?
        if (response?.responseCode == 0) {
            val intent = Intent(this, PWECouponsActivity::class.java)
            // The access key comes from the order's nested data and is put as null if that data is
            // missing.
            intent.putExtra("access_key", response.response?.data)
            intent.putExtra("pay_mode", "production")
            paymentResultLauncher!!.launch(intent)
        } else {
            // Message precedence is the ApiError message, then the response message, then the
            // generic string; for example, an ApiError with a null message gives the generic text.
            showErrorDialog((result as? ApiError)?.responseMessage ?: response?.responseMessage ?: getString(R.string.oops_something_went_wrong))
        }
    }

    /**
     * The title is always the generic error string and the body is the given message. The dialog
     * starts at attempt 1 of 4, runs IndexedProvider(2) on retry, and is shown under the tag
     * "OtpErrorDialog".
     */
    fun showErrorDialog(message: String) {
        val errorMessage = getString(R.string.oops_something_went_wrong)
        val retryAction = IndexedProvider(2)
        val errorDialog = MessageDialogFragment()
        val dialogArguments = bundleOf("attemptsLeft" to 4, "message" to message)
        dialogArguments.putString("messageTitle", errorMessage)
        dialogArguments.putInt("currentAttempt", 1)
        errorDialog.arguments = dialogArguments
        errorDialog.onRetry = { retryAction() }
        errorDialog.show(supportFragmentManager, "OtpErrorDialog")
    }


    companion object {
        const val INITIAL_STATE = 0
    }

    /**
     * Dismisses the loading dialog only if it is still showing, then clears its dismiss listener.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (loadingDialog.isDialogShowing()) {
            loadingDialog.dismissDialog()
            val dialog = (loadingDialog.secondary as Lazy<*>).value as Dialog?
            dialog?.setOnDismissListener(null)
        }
    }

}
