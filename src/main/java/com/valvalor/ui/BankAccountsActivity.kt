/*
 * Builds a bank-accounts screen: onCreate styles the system bars, inflates the layout and checks
 * every required view, then wires the list, back handling and data loading. The binding is created
 * only after every required view is found; if one is missing, onCreate throws before content is
 * set. After binding, the stored auth token is read and passed to the view model. The view model's
 * bank-accounts response is then observed through BankAccountsObserver. The adapter and binding
 * are assigned before that observer is registered, so they exist whenever it is called.
 */
package com.valvalor.ui

import com.valvalor.R
import com.valvalor.databinding.ItemBankAccountBinding
import com.valvalor.viewmodel.BankAccountsViewModel
import com.alvatia.public_classes.Api30WindowInsetsController
import com.alvatia.public_classes.Api35WindowInsetsController
import com.alvatia.public_classes.AppState
import com.alvatia.public_classes.BankAccountsObserver
import com.alvatia.public_classes.BankDetailsBinding
import com.alvatia.public_classes.DecorViewController
import com.alvatia.public_classes.EdgeToEdgeHelper
import com.alvatia.public_classes.ItemAdapter
import com.alvatia.public_classes.LegacyWindowInsetsController
import com.alvatia.public_classes.ObserverAdapter
import com.alvatia.public_classes.PaddingInsetsListener
import com.alvatia.public_classes.PreferenceStore
import com.alvatia.public_classes.TaggedHolder
import com.alvatia.public_classes.ViewInsetsCompat
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.addCallback
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.card.MaterialCardView
import androidx.viewbinding.ViewBindings
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class BankAccountsActivity : Hilt_BankAccountsActivity(){
    /**
     * Resolved lazily by the activity's view-model factory on first access.
     */
    private val viewModel: BankAccountsViewModel by viewModels()
    /**
     * Assigned only once every required view has been found in onCreate; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: ItemBankAccountBinding
    /**
     * Filled from the preference store in onCreate and passed as-is, possibly null, to the view
     * model.
     */
    var authToken: String? = null
    lateinit var LoadDlg: TaggedHolder
    lateinit var adapter: ItemAdapter

    /**
     * The returned value is discarded.
     */
    override fun touchStates() {
        AppState.values()
    }

    /**
     * Calls finish() directly, so the back callback registered in onCreate is not run for this
     * click.
     */
    fun onClickBack(view: View) {
        finish()
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EdgeToEdgeHelper.enable(this)
        val decorController = DecorViewController(window.decorView)
        // Three SDK bands choose the controller: 35 and up, 30 to 34, and below 30. For example,
        // SDK 33 gets Api30WindowInsetsController. All three receive the same false value.
        val sdk = Build.VERSION.SDK_INT
        (if (sdk >= 35) Api35WindowInsetsController(window, decorController)
        else if (sdk >= 30) Api30WindowInsetsController(window, decorController)
        else LegacyWindowInsetsController(window, decorController)).setLightNavigationBars(false)

        // Bind the inflated layout, failing on the first required view that is missing
        val view = layoutInflater.inflate(R.layout.item_bank_account, null, false)
        // missingId is set to the next ID before each lookup, so a return@bind leaves it naming
        // the view that was not found. Example: if bankCard exists but btnBack does not, the throw
        // below names btnBack.
        var missingId = R.id.bankCard
        run bind@{
            if (ViewBindings.findChildViewById<MaterialCardView>(view, R.id.bankCard) == null) return@bind
            missingId = R.id.btnBack
            if (ViewBindings.findChildViewById<ImageButton>(view, R.id.btnBack) == null) return@bind
            missingId = R.id.includeItemDeatilsInfo
            val detailsView = ViewBindings.findChildViewById<View>(view, R.id.includeItemDeatilsInfo) ?: return@bind
            // Children of the details include are reported by their own NullPointerException,
            // using detailsView's resources, instead of through missingId.
            val txtAccountNumber = ViewBindings.findChildViewById<TextView>(detailsView, R.id.txtAccountNumber)
                ?: throw NullPointerException("Missing required view with ID: " + detailsView.resources.getResourceName(R.id.txtAccountNumber))
            val txtBankName = ViewBindings.findChildViewById<TextView>(detailsView, R.id.txtBankName)
                ?: throw NullPointerException("Missing required view with ID: " + detailsView.resources.getResourceName(R.id.txtBankName))
            val txtIFSC = ViewBindings.findChildViewById<TextView>(detailsView, R.id.txtIFSC)
                ?: throw NullPointerException("Missing required view with ID: " + detailsView.resources.getResourceName(R.id.txtIFSC))
            detailsView as LinearLayout
            val detailsViews = BankDetailsBinding(txtAccountNumber, txtBankName, txtIFSC)
            val root = view as ConstraintLayout
            missingId = R.id.recyclerView
            val recyclerView = ViewBindings.findChildViewById<RecyclerView>(view, R.id.recyclerView) ?: return@bind
            missingId = R.id.topBackground
            if (ViewBindings.findChildViewById<View>(view, R.id.topBackground) == null) return@bind
            missingId = R.id.tvApprovedLimitLabel
            if (ViewBindings.findChildViewById<TextView>(view, R.id.tvApprovedLimitLabel) == null) return@bind
            missingId = R.id.txtBankAccounts
            if (ViewBindings.findChildViewById<TextView>(view, R.id.txtBankAccounts) == null) return@bind
            missingId = R.id.txtBankDetails
            if (ViewBindings.findChildViewById<TextView>(view, R.id.txtBankDetails) == null) return@bind
            missingId = R.id.txtDefaultAccount
            if (ViewBindings.findChildViewById<TextView>(view, R.id.txtDefaultAccount) == null) return@bind

            binding = ItemBankAccountBinding(root, detailsViews, recyclerView)
            setContentView(root)
            // R.id.main is looked up through the window, so this must follow setContentView;
            // before that call findViewById would find nothing.
            ViewInsetsCompat.setOnApplyWindowInsetsListener(findViewById<View>(R.id.main), PaddingInsetsListener(1))
            // Inside the lambda, this is the OnBackPressedCallback, which is handed to the
            // observer along with the activity.
            onBackPressedDispatcher.addCallback(this) { BankAccountsObserver(this@BankAccountsActivity, 0)(this) }

            authToken = PreferenceStore(this, 6).getString("xcc-auth")
            LoadDlg = TaggedHolder(this, 10)

            // An empty adapter is attached so the list has one before any response arrives.
            adapter = ItemAdapter(emptyList<Any>(), 0)

            binding.rvItems.layoutManager = LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false)
            binding.rvItems.adapter = adapter

            // The request is issued before the response observer is registered on the next line.
            viewModel.getBankDetails(authToken)

            viewModel.getBankAccountsResponse.observe(this, ObserverAdapter(0, BankAccountsObserver(this, 1)))
            // A successful bind returns here, so the throw below is reached only through
            // return@bind.
            return
        }
        // Names the last ID stored in missingId.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    companion object {
        @JvmField
        val DEFAULT_INDEX = 0
    }
}
