/*
 * Wraps an ActivityFinalDisbursal as a one-argument callback whose behaviour is fixed by an
 * integer tag given at construction. Tag 0 closes the activity. Every other tag casts the argument
 * to ApiResult and passes it to WorkflowNavigator.routeResourceFromActivity with the activity's
 * authToken, loadingDialog, a new StepDispatcher built from 10, the viewModel and the activity,
 * and the activity's retryDelay as timeout. Only tag 1 writes retryDelay, so routing under other
 * tags uses whatever value an earlier tag-1 call left on the activity.
 */
package com.alvatia.public_classes

import com.valvalor.models.CustomerStateResponse
import com.valvalor.ui.ActivityFinalDisbursal
import com.valvalor.utils.WorkflowNavigator

class FinalDisbursalHandler(private val disbursal: ActivityFinalDisbursal, private val tag: Int) :
    (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        // A null argument throws NullPointerException before any branch runs. The routing branches
        // also need an ApiResult, or the cast throws ClassCastException.
        val stepId = p1!!
        val result = Unit
        when (tag) {
            0 -> {
                // finishAffinity closes this activity together with the activities below it in the
                // task that share its affinity.
                disbursal.finishAffinity()
            }
            1 -> {
                // Only a SuccessResult changes retryDelay. Loading and error states keep the
                // previous value, which the routing call below then uses.
                if (stepId is SuccessResult) {
                    // Timeout from the customer state, 3 seconds when it is missing
                    val ti = (stepId.data as CustomerStateResponse).response?.data
                    // Stored on the activity rather than in a local, so later routing calls
                    // through any tag read this value.
                    disbursal.retryDelay = ti?.module?.timeout ?: 3000L
                }
                WorkflowNavigator.routeResourceFromActivity(
                    resource = stepId as ApiResult,
                    productName = disbursal.authToken,
                    financialService = disbursal.loadingDialog,
                    parentActivity = disbursal,
                    callback = StepDispatcher(
                        10,
                        disbursal.viewModel,
                        disbursal
                    ),
                    timeout = disbursal.retryDelay
                )
            }

            2 -> {
                // Same call as tag 1, but without refreshing retryDelay first.
                WorkflowNavigator.routeResourceFromActivity(
                    resource = stepId as ApiResult,
                    productName = disbursal.authToken,
                    financialService = disbursal.loadingDialog,
                    parentActivity = disbursal,
                    callback = StepDispatcher(
                        10,
                        disbursal.viewModel,
                        disbursal
                    ),
                    timeout = disbursal.retryDelay
                )
            }
            else-> {
                WorkflowNavigator.routeResourceFromActivity(
                    resource = stepId as ApiResult,
                    productName = disbursal.authToken,
                    financialService = disbursal.loadingDialog,
                    parentActivity = disbursal,
                    callback = StepDispatcher(
                        10,
                        disbursal.viewModel,
                        disbursal
                    ),
                    timeout = disbursal.retryDelay
                )
            }
        }
        return result
    }
}
