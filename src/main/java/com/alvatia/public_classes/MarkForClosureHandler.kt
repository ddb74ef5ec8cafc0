/*
 * Handles callbacks for the mark-for-closure screen, with behaviour chosen by the mode fixed at
 * construction. Mode 0 closes the whole task. Modes 1 and 2 may take a timeout from a
 * customer-state result and pass the result to WorkflowNavigator with a step dispatcher. Other
 * modes act on a loan repayment result according to its loanStatus.
 */
package com.alvatia.public_classes

import android.content.Intent
import android.os.Bundle
import com.valvalor.R
import com.valvalor.models.CustomerStateResponse
import com.valvalor.models.LoanRepaymentModel
import com.valvalor.ui.ActivityMarkForClosure
import com.valvalor.ui.ActivityRepayment
import com.valvalor.utils.WorkflowNavigator
import com.google.android.material.button.MaterialButton

class MarkForClosureHandler(val activity: ActivityMarkForClosure, val mode: Int) : ActionCallback {
    override fun invoke(result: Any?): Any? {
        when (mode) {
            // Back press closes the whole task
            0 -> activity.finishAffinity()

            1, 2 -> {
                // The cast throws if the result is not an ApiResult.
                val data = result as ApiResult
                if (data is SuccessResult) {
                    // Only a success changes the delay; a null anywhere along the chain gives
                    // 3000, and other results keep the previous value.
                    activity.delayMillis =
                        (data.data as CustomerStateResponse).response?.data?.module?.timeout ?: 3000L
                }
                WorkflowNavigator.routeResourceFromActivity(
                    data,
                    activity.authToken,
                    activity.loadingDialog,
                    activity,
                    StepDispatcher(13, activity.viewModel, activity),
                    activity.delayMillis
                )
            }

            else -> {
                val data = result as ApiResult
                // Loading events change nothing, so the loading dialog stays up.
                if (data is LoadingEvent) {

                } else if (data is SuccessResult) {
                    // The dialog is dismissed before the status check, so any unmatched status
                    // still ends the loading state.
                    activity.loadingDialog.dismissDialog()
                    val response = data.data as LoanRepaymentModel
                    when (response.loanStatus) {
                        "MARKED_FOR_CLOSURE" -> {
                            (activity.binding.confirmAndVerifyBank as MaterialButton).isEnabled = true
                        }

                        "ACTIVE" -> {
                            // An active loan goes to the repayment screen, and finishing this
                            // activity keeps back navigation from returning here.
                            activity.startActivity(
                                Intent(
                                    activity,
                                    ActivityRepayment::class.java
                                )
                            )
                            activity.finish()
                        }

                        "CLOSED" -> {
                            val message = activity.resources.getString(R.string.loan_closed_desc)
                            val title = activity.resources.getString(R.string.loan_closed)
                            // A closed loan shows a message dialog whose retry action is
                            // TaskRunner mode 0, with four attempts left and attempt 1 passed as
                            // arguments.
                            val retryDialogFragment = MessageDialogFragment().apply {
                                // Set the retry callback
                                onRetry = TaskRunner(
                                    0,
                                    activity
                                )

                                arguments = Bundle().apply {
                                    putInt("attemptsLeft", 4)
                                    putString("message", message)
                                    putString("messageTitle", title)
                                    putInt("currentAttempt", 1)
                                }
                            }
                            retryDialogFragment.show(
                                activity.supportFragmentManager,
                                "OtpSuccessDialog"
                            )
                        }
                    }

                } else if (data is ApiError) {
                    // On error the dialog is dismissed and the confirm button enabled again, so
                    // the customer can retry.
                    activity.loadingDialog.dismissDialog()
                    (activity.binding.confirmAndVerifyBank as MaterialButton).isEnabled = true
                }
            }
        }
        // Every mode ends here and returns Unit as the callback result.
        return Unit
    }
}
