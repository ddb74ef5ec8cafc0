package com.alvatia.public_classes

import android.content.Intent
import com.valvalor.R
import com.valvalor.models.CustomerStateResponse
import com.valvalor.models.PayInResponseModel
import com.valvalor.ui.ActivityRepaymentSummary
import com.valvalor.utils.WorkflowNavigator
import com.easebuzz.payment.kit.PWECouponsActivity

/**
 * tag 0 closes the screen and tag 1 handles the pay-in request states. Tags 2 and 3 route with the
 * stored delay, and any other tag refreshes the delay from the customer state before routing.
 * Every route uses StepDispatcher 18.
 */
class RepaymentSummaryHandler(
    private val summary: ActivityRepaymentSummary,
    private val tag: Int
) :
    ValueFunction {
    override fun invoke(p1: Any?): Any? {
        val stepId = p1!!
        val result = VoidResult.INSTANCE
        when (tag) {
            0 -> {
                summary.finish()
            }

            1 -> {
                // Only loading, success and API error states are handled here. Any other state
                // type throws UnexpectedStateException, so a new ResultState subtype needs its own
                // branch.
                when (stepId) {
                    is LoadingEvent -> {
                        // The button stays disabled while the request is in flight so a second
                        // pay-in cannot start. It is enabled again on both success and ApiError.
                        summary.binding.payButton.isEnabled=false
                    }

                    is SuccessResult -> {
                        summary.loadingDialog.dismissDialog()
                        summary.binding.payButton.isEnabled=true
                        val obj = stepId.data as PayInResponseModel
                        // A null responseCode, or any code other than 0, 105 and 500, does nothing
                        // beyond the dialog dismissal and button re-enable above.
                        when(obj.responseCode){
                            null -> {}
                            0 -> {
                                // Hand the payment over to the Easebuzz checkout screen
                                val intent = Intent(summary.baseContext, PWECouponsActivity::class.java)
                                // REORDER_TO_FRONT brings an existing checkout activity forward
                                // instead of stacking a second one.
                                intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                                // When response or data is missing, the extra is put as null
                                // rather than skipped.
                                intent.putExtra("access_key", obj.response?.data)
                                intent.putExtra("pay_mode", "production")
                                // paymentLauncher must be set before a successful response
                                // arrives, or this throws NullPointerException.
                                summary.paymentLauncher!!.launch(intent)
                            }
                            105 -> {
                                val responseMessage = obj.responseMessage
                                // For 105 the error dialog appears only when the server sent a
                                // message. Without one, nothing is shown.
                                if (responseMessage != null) {
                                    val s = summary.resources.getString(R.string.oops_something_went_wrong)
                                    val action = StayActiveAlertDialog3(4)
                                    val dialog = OtpErrorDialog()
                                    val bundle = StringUtils3.createBundle(
                                        4, "attemptsLeft", "message",
                                        responseMessage
                                    )
                                    bundle.putString(
                                        "messageTitle",
                                        s
                                    )
                                    bundle.putInt("currentAttempt", 1)
                                    dialog.setArguments(bundle)
                                    dialog.retryAction = action
                                    dialog.show(summary.supportFragmentManager, "OtpErrorDialog")
                                }
                            }

                            500 -> {
                                val responseMessage = obj.responseMessage
                                // A 500 is always logged, even when no message came back. In that
                                // case the message slot is filled with "", and the dialog below
                                // still depends on the message.
                                val errorMessage = summary.getString(R.string.payin_api_error, "500", responseMessage ?: "")
                                val context = summary.getString(R.string.payin_api_context)
                                AppUtils.logPayInError(errorMessage, context)
                                if (responseMessage != null) {
                                    val s = summary.resources.getString(R.string.oops_something_went_wrong)
                                    val action = StayActiveAlertDialog3(4)
                                    val dialog = OtpErrorDialog()
                                    val bundle = StringUtils3.createBundle(
                                        4, "attemptsLeft", "message",
                                        responseMessage
                                    )
                                    bundle.putString(
                                        "messageTitle",
                                        s
                                    )
                                    bundle.putInt("currentAttempt", 1)
                                    dialog.setArguments(bundle)
                                    dialog.retryAction = action
                                    dialog.show(summary.supportFragmentManager, "OtpErrorDialog")
                                }
                            }

                        }
                    }

                    is ApiError -> {
                        summary.binding.payButton.isEnabled=true
                        summary.loadingDialog.dismissDialog()
                    }

                    else -> throw UnexpectedStateException(4)
                }
            }

            2 -> {
                WorkflowNavigator.routeResourceFromActivity(
                    resource = stepId as ResultState,
                    token = summary.authToken,
                    dialog = summary.loadingDialog,
                    context = summary,
                    stateDispatcher = StepDispatcher(
                        18,
                        summary.viewModel,
                        summary
                    ),
                    delayMillis = summary.delayMillis
                )
            }

            3 -> {
                WorkflowNavigator.routeResourceFromActivity(
                    resource = stepId as ResultState,
                    token = summary.authToken,
                    dialog = summary.loadingDialog,
                    context = summary,
                    stateDispatcher = StepDispatcher(
                        18,
                        summary.viewModel,
                        summary
                    ),
                    delayMillis = summary.delayMillis
                )
            }

            else -> {
                // This is the same delay refresh as tag 1 in FinalDisbursalHandler: a missing
                // timeout falls back to 3000 ms, and non-success states keep the stored value.
                when (stepId) {
                    is SuccessResult -> {
                        // Timeout from the customer state, 3 seconds when it is missing
                        val ti = (stepId.data as CustomerStateResponse).response?.data
                        summary.delayMillis = ti?.module?.timeout ?: 3000L
                    }
                }
                WorkflowNavigator.routeResourceFromActivity(
                    resource = stepId as ResultState,
                    token = summary.authToken,
                    dialog = summary.loadingDialog,
                    context = summary,
                    stateDispatcher = StepDispatcher(
                        18,
                        summary.viewModel,
                        summary
                    ),
                    delayMillis = summary.delayMillis
                )
            }


        }
        return result
    }
}
