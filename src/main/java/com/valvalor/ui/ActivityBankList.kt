/*
 * Shows the banks held in ArrayBounds.banks through a BankAdapter, and lets the user confirm one
 * or go to ActivityBankAccountDetails to add a new account. Confirm clicks go to
 * BankSelectListener kind 0. onResume rebuilds the adapter from ArrayBounds.banks, so the list is
 * read again each time the screen comes back to the front. The view model's state, error and penny
 * drop values all end in stateCallback. stateCallback passes each value, with the auth token,
 * loadingDialog, a StepDispatcher and delayMillis, to WorkflowNavigator.routeResourceFromActivity.
 */
package com.valvalor.ui

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valvalor.R
import com.valvalor.databinding.ActivityBankListBinding
import com.valvalor.utils.WorkflowNavigator
import com.valvalor.viewmodel.BankListViewModel
import com.google.android.material.button.MaterialButton
import com.alvatia.public_classes.Api30WindowInsetsController
import com.alvatia.public_classes.Api35WindowInsetsController
import com.alvatia.public_classes.ArrayBounds
import com.alvatia.public_classes.ApiResult
import com.alvatia.public_classes.BankAdapter
import com.alvatia.public_classes.BankSelectListener
import com.alvatia.public_classes.DecorViewController
import com.alvatia.public_classes.EdgeToEdgeHelper
import com.alvatia.public_classes.Event
import com.alvatia.public_classes.LegacyWindowInsetsController
import com.alvatia.public_classes.PaddingInsetsListener
import com.alvatia.public_classes.PreferenceStore
import com.alvatia.public_classes.StepDispatcher
import com.alvatia.public_classes.SuccessResult
import com.alvatia.public_classes.TaggedHolder
import com.alvatia.public_classes.ThreatLevel
import com.alvatia.public_classes.ViewUtils
import com.alvatia.public_classes.ViewInsetsCompat
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class ActivityBankList : BaseActivity() {

    lateinit var binding: ActivityBankListBinding
    lateinit var loadingDialog: TaggedHolder
    val viewModel: BankListViewModel by viewModels()
    var authToken: String? = null
    /**
     * Read once when the activity object is created; onResume reads ArrayBounds.banks again
     * directly instead of using this field.
     */
    private val bankList = ArrayBounds.banks
    /**
     * Stays null when no bank list is available, leaving the RecyclerView with no adapter until
     * onResume finds one.
     */
    var bankAdapter: BankAdapter? = null
    /**
     * Passed unchanged to WorkflowNavigator with each routed result.
     */
    var delayMillis = 3000L

    override fun touchStates() {
        ThreatLevel.values()
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        EdgeToEdgeHelper.enable(this)
        val activityWindow = window
        val decorController = DecorViewController(window.decorView)
        val sdk = Build.VERSION.SDK_INT
        (if (sdk >= 35) Api35WindowInsetsController(activityWindow, decorController)
        else if (sdk >= 30) Api30WindowInsetsController(activityWindow, decorController)
        else LegacyWindowInsetsController(activityWindow, decorController)).setLightStatusBars(false)

        val view = layoutInflater.inflate(R.layout.activity_bank_list, null, false)
        val btnAddNewBank = requireChildView(view, R.id.btnAddNewBank) as TextView
        requireChildView(view, R.id.btnBack) as ImageButton
        val confirmAndVerifyBank = requireChildView(view, R.id.confirmAndVerifyBank) as MaterialButton
        val layout = view as ConstraintLayout
        val recyclerView = requireChildView(view, R.id.recyclerView) as RecyclerView
        // Looked up only so requireChildView throws if these ids are absent from the layout.
        requireChildView(view, R.id.topBackground)
        requireChildView(view, R.id.tvApprovedLimitLabel) as TextView
        // Only these four views are kept; the rest were fetched just to check that they exist.
        binding = ActivityBankListBinding(layout, btnAddNewBank, confirmAndVerifyBank, recyclerView)
        setContentView(layout)

        // Follows setContentView, because R.id.main can only be found once the layout is the
        // activity's content.
        ViewInsetsCompat.setInsetsListener(findViewById<View>(R.id.main), PaddingInsetsListener(6))

        loadingDialog = TaggedHolder(
            this, 10)

        authToken = PreferenceStore(this, 6).getString(
            "xcc-auth"
        )
        PreferenceStore(
            this, 6
        ).getString("google_advertising_id")



        // All three observers end in stateCallback, so every value these streams deliver must be
        // an ApiResult or an Event wrapping one.
        viewModel.getStateResponse.observe(
            this
        ) {
            stateCallback(it)
        }

        viewModel.updateErrorMessageResponse.observe(
            this
        ) {
            errorCallback(it)
        }

        viewModel.initiatePannydropResponse.observe(
            this
        ) {
            initiatePannydropCallback(it)
        }


        // onResume runs after onCreate on every start, so on first display this adapter is
        // replaced right away whenever ArrayBounds.banks is non-null.
        bankAdapter = bankList?.let { BankAdapter(it) }
        binding.recyclerView.adapter = bankAdapter
        binding.recyclerView.layoutManager = LinearLayoutManager(this)

        binding.confirmAndVerifyBank.setOnClickListener {
            // Confirming sends the chosen account (BankSelectListener kind 0).
            BankSelectListener(this, 0).onClick(it)
        }

        binding.btnAddNewBank.setOnClickListener {
            // Disabled at once so a second tap cannot open two detail screens; onResume and a
            // non-success penny drop answer enable it again.
            binding.btnAddNewBank.isEnabled = false
            startActivity(
                Intent(
                    this,
                    com.valvalor.ui.ActivityBankAccountDetails::class.java
                )
            )
        }

    }

    // Finds a child of the inflated layout and fails the same way generated view binding does when it is absent.
    private fun requireChildView(root: View, id: Int): View {
        val child: View? = ViewUtils.findChildViewById(root, id)
        return child
            ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
    }

    /**
     * The answer to the chosen account goes on to the next step (WorkflowNavigator). Any other
     * result re-enables the add button.
     */
    private fun initiatePannydropCallback(it: Any?) {
        // The value must be an Event, or the cast throws. Any content other than a SuccessResult,
        // including null, takes the else branch.
        when (val result = (it as Event<*>).getContentIfNotHandled()) {
            is SuccessResult -> {
                stateCallback(result)
            }

            else ->{
                binding.btnAddNewBank.isEnabled=true
                // Content that is not an ApiResult, such as null, only re-enables the button and
                // is not routed.
                if (result is ApiResult) stateCallback(result)
            }
        }
    }

    // Loading shows the dialog; an answer is routed by WorkflowNavigator, which dismisses it.
    private fun stateCallback(it: Any?) {
        // The cast throws for anything that is not an ApiResult, since every caller passes its
        // value through unchecked.
        WorkflowNavigator.routeResourceFromActivity(
            it as ApiResult, authToken, loadingDialog, this, StepDispatcher(7, viewModel, this), delayMillis
        )
    }

    private fun errorCallback(message: Any?) {
        // The error stream's value is routed exactly like a state value, so it must also be an
        // ApiResult.
        stateCallback(message)
    }

    public override fun onDestroy() {
        super.onDestroy()
        loadingDialog.dismissDialog()
    }

    override fun onResume() {
        super.onResume()
        // Re-enables the add button on return from the details screen, since the click handler
        // disabled it.
        binding.btnAddNewBank.isEnabled=true
        // A null bank list keeps the current adapter, which can be none at all.
        ArrayBounds.banks?.let {
            bankAdapter = BankAdapter(it)
            binding.recyclerView.adapter = bankAdapter
        }
    }
}
