/*
 * Builds the repayment dashboard from a layout whose required views are checked one by one,
 * stopping with a named error if any is absent. onCreate must run first: it sets up the binding,
 * the loading dialog, the stored auth token, the click listeners and the observers on five
 * view-model streams. onResume then shows the loading dialog and requests the loan repayment
 * details. Because onResume runs on every return to the screen, the details reload each time.
 * onDestroy clears the held references and dismisses the dialog if it is still showing.
 */
package com.valvalor.ui

import android.app.Dialog
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import com.valvalor.R
import com.valvalor.models.LoanRepaymentModel
import com.valvalor.viewmodel.RepaymentDashboardViewModel
import com.google.android.material.button.MaterialButton
import com.alvatia.public_classes.ActivityViewModelSource
import com.alvatia.public_classes.Api30WindowInsetsController
import com.alvatia.public_classes.Api35WindowInsetsController
import com.alvatia.public_classes.ArrayUtils
import androidx.activity.addCallback
import com.alvatia.public_classes.DecorViewController
import com.alvatia.public_classes.DelayedAction
import com.alvatia.public_classes.EdgeToEdgeHelper
import com.alvatia.public_classes.LegacyWindowInsetsController
import com.alvatia.public_classes.ObserverAdapter
import com.alvatia.public_classes.PaddingInsetsListener
import com.alvatia.public_classes.PreferenceStore
import com.alvatia.public_classes.RepaymentBinding
import com.alvatia.public_classes.RepaymentClickListener
import com.alvatia.public_classes.RepaymentResultHandler
import com.alvatia.public_classes.ResultContract
import com.alvatia.public_classes.ResultLauncher
import com.alvatia.public_classes.TaggedDispatcher2
import com.alvatia.public_classes.TaggedHolder
import com.alvatia.public_classes.ViewInsetsCompat
import com.alvatia.public_classes.ViewModelLazyHolder
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class ActivityRepayment : Hilt_ActivityRepayment() {

    /**
     * Assigned in onCreate only after every required view was found, so reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: RepaymentBinding
    /**
     * Starts empty and is replaced in onCreate by the stored "xcc-auth" value, which onResume
     * passes to getLoanRepaymentDetails unchanged, null or empty included.
     */
    var authToken: String? = ""
    /**
     * Created in onCreate, shown in every onResume, and dismissed in onDestroy only while still
     * showing.
     */
    lateinit var loadingDialog: TaggedHolder
    var loanRepaymentModel: LoanRepaymentModel? = null
    /**
     * Set by registerForActivityResult in onCreate and set back to null in onDestroy.
     */
    var paymentResultLauncher: ResultLauncher<Intent>? = null
    private val viewModelLazy = ActivityViewModelSource(this, 0).let { factoryProducer ->
        ViewModelLazyHolder(
            RepaymentDashboardViewModel::class,
            ActivityViewModelSource(this, 1),
            factoryProducer,
            ActivityViewModelSource(this, 2)
        )
    }
    var pollDelayMillis: Long = 3000

    /**
     * Each read goes through viewModelLazy.value and a cast; the first read in this class is when
     * onCreate attaches the observers.
     */
    val viewModel: RepaymentDashboardViewModel
        get() = viewModelLazy.value as RepaymentDashboardViewModel

    /**
     * Starts the profile screen without finishing this one, so returning here runs onResume and
     * reloads the repayment details.
     */
    fun onClickProfile(view: View) {
        val i = Intent(this, ActivityProfile::class.java)
        startActivity(i)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EdgeToEdgeHelper.enable(this)
        val window = window
        val decorViewController = DecorViewController(window.decorView)
        val sdkInt = Build.VERSION.SDK_INT
        // Picks a controller by API level: 35 and above takes the first branch, 30 to 34 (for
        // example 33) the second, and anything below 30 the legacy one.
        val insetsController = if (sdkInt >= 35) {
            Api35WindowInsetsController(window, decorViewController)
        } else if (sdkInt >= 30) {
            Api30WindowInsetsController(window, decorViewController)
        } else {
            LegacyWindowInsetsController(window, decorViewController)
        }
        // Passes false, whereas the payment options screen passes true to the same call.
        insetsController.setAppearanceLightNavigationBars(false)

        // Inflated without a parent, so the view is attached only by setContentView further down.
        val view = layoutInflater.inflate(R.layout.activity_repayment_dashboard, null, false)
        // Required views are resolved in order; missingId holds the one currently checked.
        var missingId = R.id.btnMakePayment
        val repaymentBinding = run findViews@{
            val btnMakePayment = ArrayUtils.findChildViewById(view, R.id.btnMakePayment) as MaterialButton?
                ?: return@findViews null
            missingId = R.id.cardUpcomingPayment
            // Looked up only to prove the card exists; it is not stored in the binding, and the
            // same holds for the scroll view, top background and welcome text.
            ArrayUtils.findChildViewById(view, R.id.cardUpcomingPayment) as CardView? ?: return@findViews null
            missingId = R.id.ivProfile
            val ivProfile = ArrayUtils.findChildViewById(view, R.id.ivProfile) as ImageView?
                ?: return@findViews null
            // Casting the root to ConstraintLayout throws ClassCastException if the layout's root
            // is another type.
            val rootLayout = view as ConstraintLayout
            missingId = R.id.scrollView
            ArrayUtils.findChildViewById(view, R.id.scrollView) as ScrollView? ?: return@findViews null
            missingId = R.id.topBackground
            ArrayUtils.findChildViewById(view, R.id.topBackground) ?: return@findViews null
            missingId = R.id.tvDaysRemaining
            val tvDaysRemaining = ArrayUtils.findChildViewById(view, R.id.tvDaysRemaining) as TextView?
                ?: return@findViews null
            missingId = R.id.tvPaymentSchedule
            val tvPaymentSchedule = ArrayUtils.findChildViewById(view, R.id.tvPaymentSchedule) as TextView?
                ?: return@findViews null
            missingId = R.id.tvUserName
            val tvUserName = ArrayUtils.findChildViewById(view, R.id.tvUserName) as TextView?
                ?: return@findViews null
            missingId = R.id.tvWelcome
            ArrayUtils.findChildViewById(view, R.id.tvWelcome) as TextView? ?: return@findViews null
            missingId = R.id.txtDueDate
            val txtDueDate = ArrayUtils.findChildViewById(view, R.id.txtDueDate) as TextView?
                ?: return@findViews null
            missingId = R.id.txtOverdueText
            val txtOverdueText = ArrayUtils.findChildViewById(view, R.id.txtOverdueText) as TextView?
                ?: return@findViews null
            missingId = R.id.txtRepaymentAmount
            val txtRepaymentAmount = ArrayUtils.findChildViewById(view, R.id.txtRepaymentAmount) as TextView?
                ?: return@findViews null
            missingId = R.id.txtTotalOutstanding
            val txtTotalOutstanding = ArrayUtils.findChildViewById(view, R.id.txtTotalOutstanding) as TextView?
                ?: return@findViews null
            RepaymentBinding().apply {
                this.root = rootLayout
                this.btnMakePayment = btnMakePayment
                this.ivProfile = ivProfile
                this.tvDaysRemaining = tvDaysRemaining
                this.tvPaymentSchedule = tvPaymentSchedule
                this.tvUserName = tvUserName
                this.txtDueDate = txtDueDate
                this.txtOverdueText = txtOverdueText
                this.txtRepaymentAmount = txtRepaymentAmount
                this.txtTotalOutstanding = txtTotalOutstanding
            }
        }
        // A null binding means one lookup failed, and missingId still holds its id; for example, a
        // layout without tvUserName produces a message naming tvUserName.
        if (repaymentBinding == null) {
            val resourceName = view.resources.getResourceName(missingId)
            throw NullPointerException("Missing required view with ID: $resourceName")
        }
        binding = repaymentBinding
        setContentView(view)

        // findViewById can only find R.id.main once setContentView has run, so this step must stay
        // below it.
        val mainView = findViewById<View>(R.id.main)
        val insetsListener = PaddingInsetsListener(18)
        ViewInsetsCompat.setOnApplyWindowInsetsListener(mainView, insetsListener)

        // Registering with this activity as owner ties the callback to its lifecycle, and while
        // enabled it takes over the default back action.
        onBackPressedDispatcher.addCallback(this) { RepaymentResultHandler(this@ActivityRepayment, 1).invoke(this) }
        authToken = PreferenceStore(this, 6).getString("xcc-auth")
        PreferenceStore(this, 6).getString("google_advertising_id")
        var customerJourneyType: String? = ""

        // If the read throws, customerJourneyType stays empty and the profile icon is hidden.
        try {
            customerJourneyType = PreferenceStore(this, 6).getString("customerJourneyType")
        } catch (e: Exception) {
        }

        // Only the exact string shows the icon; null, empty or any other value sets it GONE, which
        // also removes it from the layout.
        if ((customerJourneyType == "REPEAT_CUSTOMER_JOURNEY")) {
            binding.ivProfile.visibility = View.VISIBLE
        } else {
            binding.ivProfile.visibility = View.GONE
        }

        // Created before the observers and before onResume, which calls showDialog on it.
        loadingDialog = TaggedHolder(this, 10)

        // Each observer is bound to this activity's lifecycle; the handlers differ only by their
        // numeric tag.
        viewModel.getCustomerRepaymentResponse.observe(this, ObserverAdapter(14, RepaymentResultHandler(this, 2)))
        viewModel.getPayInResponse.observe(this, ObserverAdapter(14, RepaymentResultHandler(this, 3)))
        viewModel.getUpdateCustomerWorkFlowResponse.observe(this, ObserverAdapter(14, RepaymentResultHandler(this, 4)))
        viewModel.getStateResponse.observe(this, ObserverAdapter(14, RepaymentResultHandler(this, 5)))
        viewModel.getUpdateErrorMessageResponse.observe(this, ObserverAdapter(14, RepaymentResultHandler(this, 0)))


        binding.tvPaymentSchedule.setOnClickListener(RepaymentClickListener(this, 0))
        binding.btnMakePayment.setOnClickListener(RepaymentClickListener(this, 1))
        // Registration happens in onCreate because activity result launchers must be registered
        // before the activity reaches STARTED.
        paymentResultLauncher = registerForActivityResult(ResultContract(1),
            TaggedDispatcher2(0, this))
    }

    override fun onDestroy() {
        super.onDestroy()
        loanRepaymentModel = null
        paymentResultLauncher = null
        // The dismiss listener is cleared after dismissing, so the dialog keeps no listener once
        // the activity is gone.
        if (loadingDialog.isDialogShowing()) {
            loadingDialog.dismissDialog()
            val dialog = (loadingDialog.secondary as Lazy<*>).value as Dialog?
            dialog?.setOnDismissListener(null)
        }
        // Posts DelayedAction(0) on the root view's queue to run 100 ms after destruction.
        binding.root.postDelayed(DelayedAction(0), 100)
    }


    /**
     * Runs after onCreate and again on each return to the screen, for example from the profile
     * screen, so the dialog is shown and the request repeated every time.
     */
    override fun onResume() {
        super.onResume()
        loadingDialog.showDialog()
        viewModel.getLoanRepaymentDetails(authToken)
    }


    companion object {
        const val INITIAL_STATE = 0
    }
}
