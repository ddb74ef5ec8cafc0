package com.valvalor.ui

import android.os.Bundle
import androidx.activity.addCallback
import com.valvalor.databinding.ActivityFinalDisbursalBinding
import com.valvalor.viewmodel.FinalDisbursalViewModel
import com.alvatia.public_classes.DisbursalViewModelLambda
import com.alvatia.public_classes.FinalDisbursalHandler
import com.alvatia.public_classes.LoadingDialog
import com.alvatia.public_classes.ObserverAdapter
import com.alvatia.public_classes.PreferenceStore
import com.alvatia.public_classes.ViewModelLazyHolder
import dagger.hilt.android.AndroidEntryPoint

/**
 * Disbursal in process: reached from the 'external-fund-transfer' step. It asks for the customer
 * state on start and on each tap of the action button; WorkflowNavigator moves on to
 * ActivityAccountDisbursal once the loan is ACTIVE, and backs off while it is PROCESSING
 * (StepDispatcher 10 doubles [retryDelay]).
 */
@AndroidEntryPoint
class ActivityFinalDisbursal : SecureBaseActivity() {

    lateinit var binding: ActivityFinalDisbursalBinding
    var authToken: String? = null
    lateinit var loadingDialog: LoadingDialog
    var retryDelay = 3000L
    private val viewModelLazy = ViewModelLazyHolder(
        FinalDisbursalViewModel::class,
        DisbursalViewModelLambda(this, 1),
        DisbursalViewModelLambda(this, 0),
        DisbursalViewModelLambda(this, 2)
    )
    val viewModel: FinalDisbursalViewModel
        get() = viewModelLazy.value as FinalDisbursalViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityFinalDisbursalBinding.inflate(layoutInflater)
        setContentView(binding.root)
        authToken = PreferenceStore(this, 6).getString("xcc-auth")
        loadingDialog = LoadingDialog(this, 10)

        viewModel.getStateResponse.observe(this, ObserverAdapter(10, FinalDisbursalHandler(this, 1)))
        viewModel.updateCustomerWorkFlowResponse.observe(this, ObserverAdapter(10, FinalDisbursalHandler(this, 2)))
        viewModel.updateErrorMessageResponse.observe(this, ObserverAdapter(10, FinalDisbursalHandler(this, 3)))
        onBackPressedDispatcher.addCallback(this, onBackPressed = FinalDisbursalHandler(this, 0))

        binding.actionButton.setOnClickListener { checkStatus() }
        checkStatus()
    }

    private fun checkStatus() {
        loadingDialog.showDialog()
        viewModel.getState(authToken)
    }

    override fun onDestroy() {
        super.onDestroy()
        loadingDialog.dismissDialog()
    }
}
