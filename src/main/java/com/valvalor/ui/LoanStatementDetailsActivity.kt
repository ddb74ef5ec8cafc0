/*
 * Shows the details of one loan statement, with the loan passed in as the "statement_item" intent
 * extra. onCreate first sets edge-to-edge display and the navigation-bar icon style, then inflates
 * the details layout. It checks every required child view and stops on the first one that is
 * missing, then wraps the root in the binding and sets it as the content view. It then reads the
 * intent extras and the stored auth token, asks the view model for the loan details, and observes
 * loanDetailsResponse so the result reaches LoanStatusObserver.
 */
package com.valvalor.ui

import com.valvalor.R
import com.valvalor.viewmodel.LoanStatementDetailsViewModel
import com.alvatia.public_classes.ViewInsetsCompat
import com.alvatia.public_classes.PreferenceStore
import com.alvatia.public_classes.StepDispatcher
import com.alvatia.public_classes.TaggedHolder
import com.alvatia.public_classes.LoanStatusObserver
import com.alvatia.public_classes.LegacyWindowInsetsController
import com.alvatia.public_classes.Api30WindowInsetsController
import com.alvatia.public_classes.Api35WindowInsetsController
import com.alvatia.public_classes.ViewBindingHelper
import com.alvatia.public_classes.ObserverAdapter
import com.alvatia.public_classes.EdgeToEdgeHelper
import com.alvatia.public_classes.DecorViewController
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.addCallback
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.card.MaterialCardView

class LoanStatementDetailsActivity : Hilt_LoanStatementDetailsActivity() {
    companion object {
       const val INITIAL_VALUE=0
    }

    /**
     * Closes the screen with finish, so the callback registered on onBackPressedDispatcher in
     * onCreate does not run on this path.
     */
    fun onClickBack(view: View): Unit {
        finish()
    }

    /**
     * The view model is created on the first read of value in onCreate and stays scoped to this
     * activity across configuration changes.
     */
    private val viewModelDelegate: Lazy<LoanStatementDetailsViewModel> = viewModels<LoanStatementDetailsViewModel>()

    /**
     * Assigned in onCreate before setContentView; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: StepDispatcher
    /**
     * Stays null when the "contact_us_url" extra is absent, and becomes an empty string only if
     * reading the extra throws.
     */
    var contactUsUrl: String? = null

    lateinit var loadingDialog: TaggedHolder

    /**
     * Read from the "xcc-auth" preference key and passed to the view model unchanged, even when it
     * is null.
     */
    var authToken: String? = null
    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        EdgeToEdgeHelper.enable(this)

        val decorController = DecorViewController(window.decorView)
        val sdkInt = Build.VERSION.SDK_INT
        // Chooses a controller by SDK level, checking the higher level first. On API 33, for
        // example, the check 33 >= 35 fails and 33 >= 30 passes, so the Api30 controller is used.
        val c = when {
            sdkInt >= 35 -> Api35WindowInsetsController(window, decorController)
            sdkInt >= 30 -> Api30WindowInsetsController(window, decorController)
            else -> LegacyWindowInsetsController(window, decorController)
        }
        // Passing false asks for light navigation-bar icons, which suit a dark bar background.
        c.setAppearanceLightNavigationBars(false)

        // Inflate the layout and make sure every required child view is present
        fun missingView(parent: View, id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + parent.resources.getResourceName(id))

        // The layout is inflated without a parent, and its root later becomes the content view
        // itself.
        val view = layoutInflater.inflate(R.layout.activity_loan_details, null, false)
        // Each check throws a NullPointerException that names the missing resource, so a broken
        // layout fails at startup instead of on a later lookup.
        if ((ViewBindingHelper.findChildViewById(view, R.id.btnBack) as ImageButton?) == null) missingView(view, R.id.btnBack)

        val downloadStatement: View? = ViewBindingHelper.findChildViewById(view, R.id.includeDownloadStatement)
        if (downloadStatement == null) missingView(view, R.id.includeDownloadStatement)
        if ((ViewBindingHelper.findChildViewById(downloadStatement, R.id.menuTitle) as TextView?) == null) missingView(downloadStatement, R.id.menuTitle)
        // Throws ClassCastException if the included layout root is not a MaterialCardView.
        downloadStatement as MaterialCardView

        val itemDetailsInfo: View? = ViewBindingHelper.findChildViewById(view, R.id.includeItemDeatilsInfo)
        if (itemDetailsInfo == null) missingView(view, R.id.includeItemDeatilsInfo)
        if ((ViewBindingHelper.findChildViewById(itemDetailsInfo, R.id.txtClosedDate) as TextView?) == null) missingView(itemDetailsInfo, R.id.txtClosedDate)
        if ((ViewBindingHelper.findChildViewById(itemDetailsInfo, R.id.txtDisbursalAmount) as TextView?) == null) missingView(itemDetailsInfo, R.id.txtDisbursalAmount)
        if ((ViewBindingHelper.findChildViewById(itemDetailsInfo, R.id.txtDisbursalDate) as TextView?) == null) missingView(itemDetailsInfo, R.id.txtDisbursalDate)
        if ((ViewBindingHelper.findChildViewById(itemDetailsInfo, R.id.txtLendingPartner) as TextView?) == null) missingView(itemDetailsInfo, R.id.txtLendingPartner)
        if ((ViewBindingHelper.findChildViewById(itemDetailsInfo, R.id.txtLoanAmount) as TextView?) == null) missingView(itemDetailsInfo, R.id.txtLoanAmount)
        if ((ViewBindingHelper.findChildViewById(itemDetailsInfo, R.id.txtLoanTenure) as TextView?) == null) missingView(itemDetailsInfo, R.id.txtLoanTenure)
        itemDetailsInfo as LinearLayout

        if ((ViewBindingHelper.findChildViewById(view, R.id.loanCard) as MaterialCardView?) == null) missingView(view, R.id.loanCard)
        if ((ViewBindingHelper.findChildViewById(view, R.id.loanStatus) as TextView?) == null) missingView(view, R.id.loanStatus)
        // The inflated root must be a ConstraintLayout, because it is passed to the binding and
        // set as content.
        val root = view as ConstraintLayout
        if ((ViewBindingHelper.findChildViewById(view, R.id.topBackground) as View?) == null) missingView(view, R.id.topBackground)
        if ((ViewBindingHelper.findChildViewById(view, R.id.tvApprovedLimitLabel) as TextView?) == null) missingView(view, R.id.tvApprovedLimitLabel)
        val txtLoanId = ViewBindingHelper.findChildViewById(view, R.id.txtLoanId) as TextView?
        if (txtLoanId == null) missingView(view, R.id.txtLoanId)

        // txtLoanId is smart-cast to non-null here, because missingView returns Nothing.
        binding = StepDispatcher(11, root, txtLoanId)
        setContentView(root)

        /* Not in the build: androidx.core internal (no public API) -- ViewCompat's tag store initialisation
        // Ensures ViewTagStore is initialised before the insets listener is set
        val viewTags = ViewTagStore.tags
        */
        /* Not in the build: needs ConfigurableDispatcher (kept out) -- pads the screen by the system bars
        // R.id.main is looked up in the content view, so this must run after setContentView.
        ViewInsetsCompat.setInsetsListener(findViewById(R.id.main), ConfigurableDispatcher(8))
        */

        onBackPressedDispatcher.addCallback(this) { LoanStatusObserver(this@LoanStatementDetailsActivity, 0).invoke(this) }
        // This may be null when the extra is absent, and it is forwarded to getLoanDetails
        // unchanged.
        var loanDetails = intent.getStringExtra("statement_item")

        // The catch turns any failure while reading the extra into an empty string, so this
        // differs from the null case.
        contactUsUrl = try {
            intent.getStringExtra("contact_us_url")
        } catch (e: Exception) {
            ""
        }

        loadingDialog = TaggedHolder(this, 10)
        authToken = PreferenceStore(this, 6).getString("xcc-auth")
        // The request is sent before the observer below is attached, and both happen within
        // onCreate.
        viewModelDelegate.value.getLoanDetails(authToken, loanDetails)

        // The observer is tied to this activity's lifecycle, so updates stop after it is
        // destroyed.
        viewModelDelegate.value.loanDetailsResponse.observe(
            this,
            ObserverAdapter(16, LoanStatusObserver(this, 1))
        )
    }


}
