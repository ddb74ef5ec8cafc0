/*
 * Implements ActionCallback for ActivityRepaymentSummary, with behaviour fixed by a tag given at
 * construction. Tag 0 finishes the screen. Tag 1 reacts to the pay-in request's state by toggling
 * the btnMakePayment button and dismissing the loading dialog; on success it either launches
 * PWECouponsActivity or, for codes 105 and 500, shows an OtpErrorDialog. Tags 2, 3 and any other
 * value route the argument as an ApiResult through WorkflowNavigator with a StepDispatcher built
 * from 18, the viewModel and the activity, using delayMillis. Only the fallback tag updates
 * delayMillis first.
 */
package com.alvatia.public_classes

import android.content.Intent
import androidx.core.os.bundleOf
import com.valvalor.R
import com.valvalor.models.CustomerStateResponse
import com.valvalor.models.PayInResponseModel
import com.valvalor.ui.ActivityRepaymentSummary
import com.valvalor.utils.WorkflowNavigator
import com.easebuzz.payment.kit.PWECouponsActivity

class RepaymentSummaryHandler(
    private val summary: ActivityRepaymentSummary,
    private val tag: Int
) :
    ActionCallback {
    /**
     * A null argument throws NullPointerException before any branch runs, and the method always
     * returns Unit.
     */
    override fun invoke(p1: Any?): Any? {
        val stepId = p1!!
        val result = Unit
        when (tag) {
            0 -> {
                summary.finish()
            }

            1 -> {
                when (stepId) {
                    is LoadingEvent -> {
                        // The button stays disabled while the request runs; the success and error
                        // branches below turn it back on.
                        summary.binding.btnMakePayment.isEnabled=false
                    }

                    is SuccessResult -> {
                        summary.loadingDialog.dismissDialog()
                        summary.binding.btnMakePayment.isEnabled=true
                        val obj = stepId.data as PayInResponseModel
                        when(obj.responseCode){
                            // A null code, like any code other than 0, 105 and 500, only leaves
                            // the button re-enabled and the dialog dismissed.
                            null -> {}
                            0 -> {
                                // Hand the payment over to the Easebuzz checkout screen
                                val intent = Intent(summary.baseContext, PWECouponsActivity::class.java)
                                // REORDER_TO_FRONT brings an existing instance of the checkout
                                // activity to the front instead of stacking a new one.
                                intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                                intent.putExtra("access_key", obj.response?.data)
                                intent.putExtra("pay_mode", "production")
                                // resultLauncher must be set on the activity before a success
                                // arrives, or the !! throws NullPointerException.
                                summary.resultLauncher!!.launch(intent)
                            }
                            105 -> {
                                val responseMessage = obj.responseMessage
                                // No dialog is shown when the server gave no message.
                                if (responseMessage != null) {
                                    val s = summary.resources.getString(R.string.oops_something_went_wrong)
                                    val action = IndexedProvider(4)
                                    val dialog = OtpErrorDialog()
                                    // The dialog gets the server message, a fixed attemptsLeft of
                                    // 4 and currentAttempt of 1, a generic title, and
                                    // IndexedProvider(4) as its retry action.
                                    val bundle = bundleOf("attemptsLeft" to 4, "message" to responseMessage)
                                    bundle.putString(
                                        "messageTitle",
                                        s
                                    )
                                    bundle.putInt("currentAttempt", 1)
                                    dialog.arguments = bundle
                                    dialog.onRetryClick = action
                                    dialog.show(summary.supportFragmentManager, "OtpErrorDialog")
                                }
                            }

                            500 -> {
                                val responseMessage = obj.responseMessage
                                // The error is reported even without a message; in that case an
                                // empty string is formatted next to the code 500.
                                val errorMessage = summary.getString(R.string.payin_api_error, "500", responseMessage ?: "")
                                val context = summary.getString(R.string.payin_api_context)
                                AppUtils.reportError(errorMessage, context)
                                if (responseMessage != null) {
                                    val s = summary.resources.getString(R.string.oops_something_went_wrong)
                                    val action = IndexedProvider(4)
                                    val dialog = OtpErrorDialog()
                                    val bundle = bundleOf("attemptsLeft" to 4, "message" to responseMessage)
                                    bundle.putString(
                                        "messageTitle",
                                        s
                                    )
                                    bundle.putInt("currentAttempt", 1)
                                    dialog.arguments = bundle
                                    dialog.onRetryClick = action
                                    dialog.show(summary.supportFragmentManager, "OtpErrorDialog")
                                }
                            }

                        }
                    }

                    is ApiError -> {
                        summary.binding.btnMakePayment.isEnabled=true
                        summary.loadingDialog.dismissDialog()
                    }

                    else -> throw NoWhenBranchMatchedException()
                }
            }

            2 -> {
                // Tags 2 and 3 route identically, using delayMillis as last stored by the fallback
                // tag.
                WorkflowNavigator.routeResourceFromActivity(
                    resource = stepId as ApiResult,
                    productName = summary.authToken,
                    financialService = summary.loadingDialog,
                    parentActivity = summary,
                    callback = StepDispatcher(
                        18,
                        summary.viewModel,
                        summary
                    ),
                    timeout = summary.delayMillis
                )
            }

            3 -> {
                WorkflowNavigator.routeResourceFromActivity(
                    resource = stepId as ApiResult,
                    productName = summary.authToken,
                    financialService = summary.loadingDialog,
                    parentActivity = summary,
                    callback = StepDispatcher(
                        18,
                        summary.viewModel,
                        summary
                    ),
                    timeout = summary.delayMillis
                )
            }

            else -> {
                // Only a SuccessResult refreshes delayMillis; other states keep the earlier value
                // for the routing call below.
                when (stepId) {
                    is SuccessResult -> {
                        // Timeout from the customer state, 3 seconds when it is missing
                        val ti = (stepId.data as CustomerStateResponse).response?.data
                        summary.delayMillis = ti?.module?.timeout ?: 3000L
                    }
                }
                WorkflowNavigator.routeResourceFromActivity(
                    resource = stepId as ApiResult,
                    productName = summary.authToken,
                    financialService = summary.loadingDialog,
                    parentActivity = summary,
                    callback = StepDispatcher(
                        18,
                        summary.viewModel,
                        summary
                    ),
                    timeout = summary.delayMillis
                )
            }


        }
        return result
    }
}
