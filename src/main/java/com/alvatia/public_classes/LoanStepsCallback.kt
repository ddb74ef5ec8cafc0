/*
 * Handles an API result for the loan steps screen. For action types other than 0, a successful
 * result's customer-state timeout becomes the activity's redirect delay. All types then pass the
 * result, with the activity's token, dialog and view model, to `performRequest`. Types 1, 2 and
 * the else branch run identical code.
 */
package com.alvatia.public_classes

import com.valvalor.models.CustomerStateResponse
import com.valvalor.ui.LoanStepsActivity

class LoanStepsCallback(private val activity: LoanStepsActivity, private val actionType: Int) :
    ActionCallback {

    override fun invoke(result: Any?) {
        when (actionType) {
            1 -> {
                // A result that is not an ApiResult makes this cast throw.
                result as ApiResult
                if (result is SuccessResult) {
                    val customerState = result.data as CustomerStateResponse
                    val timeout = customerState.response?.data?.module?.timeout

                    // If any link from `response` to `timeout` is null, the delay becomes 3000 ms.
                    // A failed result leaves the earlier delay unchanged.
                    activity.redirectDelayMs = timeout ?: 3000L

                }
                // This runs for failed results too, with the result passed along as is.
                activity.performRequest(
                    result,
                    activity.authToken,
                    activity.loadingDialog,
                    activity.viewModel
                )
            }

            2 -> {
                result as ApiResult
                if (result is SuccessResult) {
                    val customerState = result.data as CustomerStateResponse
                    val timeout = customerState.response?.data?.module?.timeout

                    activity.redirectDelayMs = timeout ?: 3000L

                }
                activity.performRequest(
                    result,
                    activity.authToken,
                    activity.loadingDialog,
                    activity.viewModel
                )
            }

            // Type 0 never updates the redirect delay.
            0 -> {
                result as ApiResult
                activity.performRequest(
                    result,
                    activity.authToken,
                    activity.loadingDialog,
                    activity.viewModel
                )
            }

            else -> {
                result as ApiResult
                if (result is SuccessResult) {
                    val customerState = result.data as CustomerStateResponse
                    val timeout = customerState.response?.data?.module?.timeout

                    activity.redirectDelayMs = timeout ?: 3000L

                }
                activity.performRequest(
                    result,
                    activity.authToken,
                    activity.loadingDialog,
                    activity.viewModel
                )
            }
        }
    }
}
