package com.alvatia.public_classes

import android.widget.Toast
import com.valvalor.models.AaBank
import com.valvalor.models.CustomerStateResponse
import com.valvalor.ui.ActivityAccountAggregator
import com.valvalor.utils.WorkflowNavigator

/**
 * Callbacks of [ActivityAccountAggregator], chosen by [selector].
 * Each instance holds a reference to the [aggregator] Activity.
 *
 * selector=0: back-press callback, closes the task's activities
 * selector=1: routes an [ApiResult]
 * selector=2: selects an [AaBank]
 * otherwise: shows the institution list when the state waits for it, else routes the [ApiResult]
 */
class AggregatorCallback(
    private val aggregator: ActivityAccountAggregator,
    private val selector: Int
) : (Any?) -> Unit {

    /**
     * Every branch returns Unit. The runtime type of result depends on selector, and a mismatched
     * type throws ClassCastException.
     */
    override fun invoke(result: Any?) {
        when (selector) {
            0 -> {
                // back-press callback
                aggregator.finishAffinity()
                return Unit
            }
            1 -> {
                WorkflowNavigator.routeResourceFromActivity(
                    result as ApiResult,
                    aggregator.authToken,
                    aggregator.loadingDialog,
                    aggregator,
                    StepDispatcher(5, aggregator.viewModel, aggregator),
                    3000L
                )
                return Unit
            }
            2 -> {
                // selectBank callback (AaBank)
                aggregator.selectBank(result as AaBank)
                return Unit
            }
            else -> {
                // waits for the institution choice, or routes the result
                val authResult = result as ApiResult
                // A non-success result gives null here, so it skips the institution check and is
                // routed like any other result.
                val customerResult = authResult as? SuccessResult
                // Data of a success must be a CustomerStateResponse or null, or this cast throws.
                val responseData = (customerResult?.data as CustomerStateResponse?)?.response?.data

                // Only a wait for the "aa-institution-id" module shows the bank list. Every other
                // state goes to the router.
                if (responseData != null && responseData.state == "WAITING_FOR_INPUT" &&
                    responseData.module?.name == "aa-institution-id") {
                    // The dialog is dismissed before either outcome, so neither the toast nor the
                    // list appears under it.
                    aggregator.loadingDialog.dismissDialog()
                    val institutions = responseData.module?.data?.institutions
                    // A null or empty list routes nothing and leaves the current screen, so the
                    // user can retry.
                    if (institutions.isNullOrEmpty()) {
                        Toast.makeText(aggregator, "Unable to load bank list. Please try again.", Toast.LENGTH_SHORT)
                            .show()
                    } else {
                        // A null id maps to "" rather than being dropped, so there is one bank per
                        // institution.
                        val banks = institutions.map { inst ->
                            AaBank(inst.id?.toString() ?: "", inst.name, inst.logoUrl)
                        }
                        aggregator.showFeaturedBanks(banks)
                    }
                } else {
                    WorkflowNavigator.routeResourceFromActivity(
                        authResult,
                        aggregator.authToken,
                        aggregator.loadingDialog,
                        aggregator,
                        StepDispatcher(5, aggregator.viewModel, aggregator),
                        3000L
                    )
                }
                return Unit
            }
        }
    }
}
