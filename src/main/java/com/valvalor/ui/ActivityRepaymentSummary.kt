/*
 * Shows one loan's repayment summary from the LoanRepaymentModel passed in the launching Intent,
 * and lists its due instalments in a RecyclerView. onCreate does all of the work in order: it sets
 * up the edge-to-edge window, registers the ViewModel observers, fills the detail rows and colours
 * them by loan status, then builds the instalment list. The top-level setVisibilityForValue
 * extension decides which rows stay visible. onDestroy releases the result launcher and the
 * loading dialog, both of which onCreate creates.
 */
package com.valvalor.ui

import com.alvatia.public_classes.ActionClickListener
import com.valvalor.R
import com.valvalor.models.LoanRepaymentModel
import com.valvalor.models.PaymentItem
import com.valvalor.viewmodel.RepaymentSummaryViewModel
import com.alvatia.public_classes.ItemAdapter
import com.alvatia.public_classes.LoadingDialog
import com.alvatia.public_classes.PreferenceStore
import com.alvatia.public_classes.RepaymentSummaryHandler
import com.alvatia.public_classes.TaggedDispatcher2
import com.alvatia.public_classes.RepaymentSummaryBinding
import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.addCallback
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import java.text.SimpleDateFormat
import java.util.Locale

class ActivityRepaymentSummary : Hilt_ActivityRepaymentSummary() {

    /*
    * Binding
    * */
    lateinit var binding: RepaymentSummaryBinding

    /*
    * ViewModel
    * */
    val viewModel: RepaymentSummaryViewModel by viewModels()

    /*
    * auth-token
    * */
    var authToken: String? = null

    /**
     * Assigned in onCreate and read in onDestroy, so onDestroy expects onCreate to have reached
     * that assignment.
     */
    lateinit var loadingDialog: LoadingDialog

    /**
     * Registered as the last step of onCreate, which hands every activity result to
     * TaggedDispatcher2 with code 2. onDestroy sets it back to null.
     */
    var resultLauncher: ActivityResultLauncher<Intent>? = null

    /*
    * RecyclerView Section
    * */
    private lateinit var recyclerView: RecyclerView
    private lateinit var adapter: ItemAdapter

    /*
    * Post Delayed
    * */
    var delayMillis: Long = 3000L

    companion object {
        /**
         * Serves both as a placeholder and as a sentinel. Missing amounts are shown as "₹0", and a
         * zero emiDueAmount means the approved-limit text is not overwritten.
         */
        const val UNSET_CODE = 0
    }

    /**
     * The suppression is needed because several TextViews get text built by string templates with
     * a "₹" prefix instead of string resources.
     */
    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        // Setting this to false draws the navigation bar icons for a dark background.
        WindowInsetsControllerCompat(
            this.window,
            this.window.decorView
        ).isAppearanceLightNavigationBars = false
        binding = RepaymentSummaryBinding.inflate(this.layoutInflater)
        setContentView(binding.root)
        // Edge-to-edge lets content draw behind the system bars, so the root view is padded by
        // their insets to keep it clear of them.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main)) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }
        handleBackPress()

        authToken = PreferenceStore(this).getString("xcc-auth")

        val mGoogleDeviceId = PreferenceStore(this).getString("google_advertising_id")

        loadingDialog = LoadingDialog(this, 10)

        // Observe payInResponse
        viewModel.getPayInResponse.observe(this, Observer {
            // Each emission builds a new RepaymentSummaryHandler, and the number picks the
            // response kind. The four observers use codes 1, 2, 4 and 3 in turn.
            RepaymentSummaryHandler(this, 1).invoke(it)
        })

        // Observe UpdateCustomerWorkFlowResponse
        viewModel.updateCustomerWorkFlowResponse.observe(this, {
            RepaymentSummaryHandler(this, 2).invoke(it)
        })

        // Observe StateResponse
        viewModel.getStateResponse.observe(this, {
            RepaymentSummaryHandler(this, 4).invoke(it)
        })

        // Observe UpdateErrorMessageResponse
        viewModel.updateErrorMessageResponse.observe(this, {
            RepaymentSummaryHandler(this, 3).invoke(it)
        })

        recyclerView = findViewById(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(this)

        // The extra is null when it is missing. All the detail rows are then skipped, and the list
        // below ends up empty and hidden.
        val loanRepayment = intent.getParcelableExtra<LoanRepaymentModel>("loan_data")

        val loanDetails=loanRepayment?.loanDetails
        if (loanRepayment != null) {
            // Each row is hidden when its value is null, blank, the text "null", or zero, so a
            // missing field removes the whole row and not just its text.
            binding.relLoanId.setVisibilityForValue(loanDetails?.loanAccountNumber)
            binding.relLoanStatus.setVisibilityForValue(loanDetails?.loanTimelineStatus)
            binding.relLoanTenure.setVisibilityForValue(loanDetails?.loanTenureInDays)
            binding.relLoanAmount.setVisibilityForValue(loanDetails?.principalLoanAmount)
            binding.relInterestAmount.setVisibilityForValue(loanDetails?.totalInterestAmount)
            binding.relRepaymentAmount.setVisibilityForValue(loanDetails?.repaymentAmount)
            binding.relRepaymentDate.setVisibilityForValue(loanDetails?.emiDueDate)
            // The value and its label share one check, so both appear together or both are hidden.
            binding.tvApprovedLimit.setVisibilityForValue(loanDetails?.emiDueAmount)
            binding.tvApprovedLimitLabel.setVisibilityForValue(loanDetails?.emiDueAmount)

            // If emiDueAmount is null it falls back to 0.0 and the text keeps its layout default.
            // A value of 1250.5 becomes "₹1250.5".
            val moneyValue = loanDetails?.emiDueAmount ?: UNSET_CODE.toDouble()
            if (moneyValue != UNSET_CODE.toDouble()) {
                binding.tvApprovedLimit.text = "₹${loanDetails?.emiDueAmount}"
            }
            binding.txtLoanId.text = loanDetails?.loanAccountNumber
            binding.txtLoanStatus.text = loanDetails?.loanTimelineStatus
            binding.txtLoanTenure.text = loanDetails?.loanTenureInDays
            // The "₹0" fallback can only be seen if the row was not hidden above; for null or zero
            // values the row is already gone.
            binding.txtAmountDisbursed.text = "₹${loanDetails?.principalLoanAmount ?: UNSET_CODE}"
            binding.txtRepaymentAmount.text = "₹${loanDetails?.repaymentAmount ?: UNSET_CODE}"

            // Changes the date from year-month-day order to day-month-year order.
            // SimpleDateFormat.parse throws ParseException when the text does not match the
            // pattern.
            binding.txtRepaymentDate.text = loanRepayment.loanDetails?.emiDueDate?.let {
                val originalFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                val targetFormat = SimpleDateFormat("dd-MM-yyyy", Locale.getDefault())
                targetFormat.format(originalFormat.parse(it)!!)
            }
            binding.txtAmountInterest.text =
                "₹${loanDetails?.totalInterestAmount ?: UNSET_CODE}"

            // ACTIVE hides the overdue rows and uses green and light blue. OVERDUE shows those
            // rows and uses red. Any other status only turns the status text green and leaves the
            // chip, the button tint and the overdue rows as the layout set them.
            if (loanRepayment.loanDetails?.loanTimelineStatus == "ACTIVE") {
                binding.relLatePaymentFees.visibility = View.GONE
                binding.relOverdueInterestAmount.visibility = View.GONE
                binding.txtLoanStatus.background = resources.getDrawable(R.drawable.green_chip)
                binding.btnMakePayment.backgroundTintList =
                    ContextCompat.getColorStateList(this, R.color.light_blue)
            } else if (loanRepayment.loanDetails?.loanTimelineStatus == "OVERDUE") {
                binding.txtLoanStatus.background = resources.getDrawable(R.drawable.red_chip)
                binding.relLatePaymentFees.visibility = View.VISIBLE
                binding.relOverdueInterestAmount.visibility = View.VISIBLE

                binding.txtOverdueIntersetAmountText.text = "₹${loanDetails?.overDueCharges ?: UNSET_CODE}"
                binding.txtLatePaymentFee.text = "₹${loanDetails?.lateFees ?: UNSET_CODE}"

                // This comes after the rows were made VISIBLE, so a null or zero charge hides its
                // row again. Swapping the order would leave a "₹0" row showing.
                binding.relOverdueInterestAmount.setVisibilityForValue(loanDetails?.overDueCharges)
                binding.relLatePaymentFees.setVisibilityForValue(loanDetails?.lateFees)

                binding.btnMakePayment.backgroundTintList =
                    ContextCompat.getColorStateList(this, R.color.red)
            } else {
                binding.txtLoanStatus.setTextColor(getColor(R.color.green))
            }
        }


        // Instalments are numbered from 1. A null due date becomes an empty string, a null amount
        // becomes "₹0" and a null status becomes an empty string.
        val paymentItems = loanRepayment?.loanDetails?.dueResponse?.mapIndexed { index, dueResponse ->
            PaymentItem(
                index = index + 1,
                date = dueResponse.dueDate?.let {
                    val originalFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                    val targetFormat = SimpleDateFormat("dd-MM-yyyy", Locale.getDefault())
                    targetFormat.format(originalFormat.parse(it)!!)
                } ?: "",
                amount = "₹${dueResponse.amount ?: UNSET_CODE}",
                status = dueResponse.status ?: ""
            )
        }


        // A null dueResponse still gives the adapter an empty list, so the RecyclerView always has
        // an adapter.
        adapter = ItemAdapter(paymentItems ?: emptyList<PaymentItem>(), 1)
        recyclerView.adapter = adapter

        // The whole list section is hidden when there are no instalments, whether the list is null
        // or empty.
        binding.linList.visibility = if (paymentItems.isNullOrEmpty()) {
            View.GONE
        } else {
            View.VISIBLE
        }

        // loanRepayment may be null here when the extra was missing.
        binding.btnMakePayment.setOnClickListener(ActionClickListener(2, loanRepayment, this))
            /* Left out: needs RepaymentSummaryViewModel.makeRepaymentCall, RepaymentModel (exist nowhere) -- a pay-in started from here; Make payment opens the payment options (ActionClickListener 2) instead
            loanRepayment
                .let {
                    viewModel.makeRepaymentCall(
                        authToken = authToken,
                        repaymentModel = RepaymentModel(
                            workFlowKey = loanRepayment?.loanDetails?.serviceName,
                            loanId = loanRepayment?.loanDetails?.loanId
                        )
                    )
                }
            */

        resultLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                TaggedDispatcher2(2, this).onActivityResult(result)
            }
    }

    override fun onDestroy() {
        super.onDestroy()
        resultLauncher = null
        // The dialog is dismissed first, and then the dismiss listener is cleared on the Dialog
        // held by its Lazy secondary.
        if (loadingDialog.isDialogShowing()) {
            loadingDialog.dismissDialog()
            ((loadingDialog.secondary as Lazy<*>).value as Dialog?)?.setOnDismissListener(null)
        }
        binding.root.postDelayed({
        }, 100)
    }

    /**
     * A back press or gesture closes the activity through finish().
     */
    private fun handleBackPress() {
        onBackPressedDispatcher.addCallback(this) {
            finish()
        }
    }

    /**
     * The single View parameter is the signature that android:onClick handlers need. It closes the
     * screen just as the back press does.
     */
    fun onClickBack(view: View) {
        finish()
    }

}

/**
 * Shows the view unless the value counts as empty. Null, the numbers 0 or 0.0, a blank string,
 * "null" in any case, and strings that parse to 0 such as "0.00" all give GONE. Any other value,
 * for example "abc", 15 or true, gives VISIBLE.
 */
fun View.setVisibilityForValue(value: Any?) {
    this.visibility = when (value) {
        null -> View.GONE
        is Number -> if (value.toDouble() == 0.0) View.GONE else View.VISIBLE
        is String -> {
            when {
                value.isBlank() -> View.GONE
                value.equals("null", ignoreCase = true) -> View.GONE
                value.toDoubleOrNull() == 0.0 -> View.GONE
                else -> View.VISIBLE
            }
        }

        else -> View.VISIBLE
    }
}
