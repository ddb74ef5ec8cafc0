/*
 * Handles the repayment screen's asynchronous results: one class carries several callbacks, and
 * the caseIndex fixed at construction picks which branch invoke runs. Most branches cast the
 * incoming value to ApiResult and react to its LoadingEvent, SuccessResult or ApiError forms. They
 * toggle the pay button and loading dialog, fill loan details into the activity's binding, open
 * another screen, or show a MessageDialogFragment. State is shared through the target activity:
 * pollDelayMillis, loanRepaymentModel, authToken, viewModel and paymentResultLauncher are read or
 * written there, so every branch acts on the one activity passed in.
 */
package com.alvatia.public_classes

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import com.valvalor.R
import com.valvalor.models.CustomerStateResponse
import com.valvalor.models.LoanRepaymentModel
import com.valvalor.models.PayInResponseModel
import com.valvalor.ui.ActivityMarkForClosure
import com.valvalor.ui.ActivityRepayment
import com.valvalor.utils.WorkflowNavigator
import com.easebuzz.payment.kit.PWECouponsActivity
import java.text.SimpleDateFormat
import java.util.Locale

// caseIndex selects which of the repayment screen's callbacks this instance runs.
class RepaymentResultHandler(
    val target: ActivityRepayment,
    val caseIndex: Int,
) : ActionCallback {
    /**
     * Runs the branch for caseIndex, and any index other than 0 to 4 falls to the routing branch
     * at the end. Values are cast with as, so a value of another type throws ClassCastException
     * instead of being skipped.
     */
    override fun invoke(value: Any?): Any? {
        when (caseIndex) {
            0 -> {
                val result = value as ApiResult
                if (result is SuccessResult) {
                    val data = result.data
                    // Only a success updates the delay, using the module timeout from the
                    // CustomerStateResponse; a timeout of 5000 stores 5000, while a null response,
                    // data, module or timeout stores 3000.
                    val delay = (data as CustomerStateResponse).response?.data?.module?.timeout ?: 3000L
                    target.pollDelayMillis = delay
                }
                // Every result, loading and error included, is routed after the delay update, so
                // the navigator receives the fresh pollDelayMillis; a new StepDispatcher is built
                // for each call.
                WorkflowNavigator.routeResourceFromActivity(
                    result,
                    target.authToken,
                    target.loadingDialog,
                    target,
                    StepDispatcher(17, target.viewModel, target),
                    target.pollDelayMillis
                )
            }
            1 -> {
                // Closes the repayment screen; the incoming value is ignored.
                target.finish()
            }
            2 -> {
                val result = value as ApiResult
                when (result) {
                    is LoadingEvent -> {
                        // The pay button stays disabled until a success or error result re-enables
                        // it.
                        target.loadingDialog.showDialog()
                        target.binding.btnMakePayment.isEnabled = false
                    }
                    is SuccessResult -> {
                        target.binding.btnMakePayment.isEnabled = true
                        target.loadingDialog.dismissDialog()
                        val response = result.data as LoanRepaymentModel
                        val status = response.loanStatus
                        // The full model is kept on the activity before the status switch, so it
                        // is stored even for statuses that change nothing on screen.
                        target.loanRepaymentModel = response
                        // Statuses other than ACTIVE, MARKED_FOR_CLOSURE and CLOSED leave the
                        // screen as it is.
                        when (status) {
                            "ACTIVE" -> {
                                val details = response.loanDetails
                                // Within ACTIVE, timeline ACTIVE and OVERDUE fill the same fields
                                // and differ only in the overdue notice, button tint and chip; any
                                // other timeline status, or null details, updates nothing.
                                if (details?.loanTimelineStatus == "ACTIVE") {
                                    target.binding.txtOverdueText.visibility = View.GONE
                                    val color = ContextCompat.getColorStateList(target, R.color.light_blue)
                                    target.binding.btnMakePayment.backgroundTintList = color
                                    val drawable = target.resources.getDrawable(R.drawable.orange_chip)
                                    target.binding.tvDaysRemaining.background = drawable
                                    target.binding.tvDaysRemaining.text = response.loanDetails?.emiDueDays
                                    target.binding.txtRepaymentAmount.text =
                                        "₹" + response.loanDetails?.upcomingPaymentAmount
                                    target.binding.tvUserName.text =
                                        response.loanDetails?.customerName
                                    target.binding.txtTotalOutstanding.text =
                                        "₹" + response.loanDetails?.totalOutstandingAmount
                                    val validationMessage = response.loanDetails?.emiDueDate
                                    // The due date arrives as yyyy-MM-dd and is shown as
                                    // dd-MM-yyyy in the default locale; a null date clears the
                                    // field.
                                    val text = if (validationMessage != null) {
                                        val inputFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                                        val outputFormat = SimpleDateFormat("dd-MM-yyyy", Locale.getDefault())
                                        val date = inputFormat.parse(validationMessage)
                                        outputFormat.format(date!!)
                                    } else null
                                    target.binding.txtDueDate.text = text
                                }
                                else if (response.loanDetails?.loanTimelineStatus == "OVERDUE") {
                                    // Overdue loans reveal the overdue notice and switch the
                                    // button and chip to red styling.
                                    target.binding.txtOverdueText.visibility = View.VISIBLE
                                    val color = ContextCompat.getColorStateList(target, R.color.red)
                                    target.binding.btnMakePayment.backgroundTintList = color
                                    val drawable = target.resources.getDrawable(R.drawable.red_chip)
                                    target.binding.tvDaysRemaining.background = drawable
                                    target.binding.tvDaysRemaining.text = response.loanDetails?.emiDueDays
                                    target.binding.txtRepaymentAmount.text =
                                        "₹" + response.loanDetails?.upcomingPaymentAmount
                                    target.binding.tvUserName.text =
                                        response.loanDetails?.customerName
                                    target.binding.txtTotalOutstanding.text =
                                        "₹" + response.loanDetails?.totalOutstandingAmount
                                    val validationMessage = response.loanDetails?.emiDueDate
                                    val text = if (validationMessage != null) {
                                        val inputFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                                        val outputFormat = SimpleDateFormat("dd-MM-yyyy", Locale.getDefault())
                                        val date = inputFormat.parse(validationMessage)
                                        outputFormat.format(date!!)
                                    } else null
                                    target.binding.txtDueDate.text = text
                                }
                            }
                            "MARKED_FOR_CLOSURE" -> {
                                val simpleName = ActivityMarkForClosure::class.java
                                // Passes the server's message to ActivityMarkForClosure as the
                                // mark_for_closure_message extra, then finishes this screen so
                                // back navigation does not return to it.
                                val intent = Intent(target, simpleName)
                                val result = response.responseMessage
                                intent.putExtra("mark_for_closure_message", result)
                                target.startActivity(intent)
                                target.finish()
                            }
                            "CLOSED" -> {
                                val validationMessage = target.resources.getString(R.string.loan_closed_desc)
                                val result = target.resources.getString(R.string.loan_closed)
                                // Closed loans get a dialog built only from string resources, not
                                // from the server message.
                                val onRetryClick = TaskRunner(1, target)
                                val dialog = MessageDialogFragment()
                                val bundle = Bundle()
                                bundle.putInt("attemptsLeft", 4)
                                bundle.putString("message", validationMessage)
                                bundle.putString("messageTitle", result)
                                bundle.putInt("currentAttempt", 1)
                                dialog.arguments = bundle
                                dialog.onRetry = onRetryClick
                                val fragManager = target.supportFragmentManager
                                val fragment = dialog
                                // This dialog is shown under the tag OtpSuccessDialog, while the
                                // error dialogs below use OtpErrorDialog.
                                val tag = "OtpSuccessDialog"
                                fragment.show(fragManager, tag)
                            }
                            else -> {}
                        }
                    }
                    is ApiError -> {
                        // Errors re-enable the pay button and dismiss the loader before the dialog
                        // appears.
                        target.binding.btnMakePayment.isEnabled = true
                        target.loadingDialog.dismissDialog()
                        // The server message must be read here, before the next line shadows
                        // result with the title string.
                        val validationMessage = result.responseMessage
                        val result = target.resources.getString(R.string.oops_something_went_wrong)
                        val onRetryClick = IndexedProvider(1)
                        val dialog = MessageDialogFragment()
                        val bundle = Bundle()
                        bundle.putInt("attemptsLeft", 4)
                        bundle.putString("message", validationMessage)
                        bundle.putString("messageTitle", result)
                        bundle.putInt("currentAttempt", 1)
                        dialog.arguments = bundle
                        // The retry action is wrapped in a lambda that calls IndexedProvider(1)
                        // when the dialog triggers it.
                        dialog.onRetry = { onRetryClick() }
                        val fragManager = target.supportFragmentManager
                        val fragment = dialog
                        val tag = "OtpErrorDialog"
                        fragment.show(fragManager, tag)
                    }
                }
            }
            3 -> {
                val result = value as ApiResult
                when (result) {
                    is LoadingEvent -> {
                        // Pay-in loading disables the button only; no loading dialog is shown
                        // here, though success and error both call dismissDialog.
                        target.binding.btnMakePayment.isEnabled = false
                    }
                    is SuccessResult -> {
                        target.binding.btnMakePayment.isEnabled = true
                        target.loadingDialog.dismissDialog()
                        val response = result.data as PayInResponseModel
                        // Only codes 105, 500 and 0 are acted on; any other code just leaves the
                        // button enabled and the loader dismissed.
                        when (response.responseCode) {
                            105 -> {
                                val validationMessage = response.responseMessage
                                // Code 105 shows the server message in an error dialog, and shows
                                // nothing when the message is null.
                                if (validationMessage != null) {
                                    val result = target.resources.getString(R.string.oops_something_went_wrong)
                                    val onRetryClick = IndexedProvider(1)
                                    val dialog = MessageDialogFragment()
                                    val bundle = Bundle()
                                    bundle.putInt("attemptsLeft", 4)
                                    bundle.putString("message", validationMessage)
                                    bundle.putString("messageTitle", result)
                                    bundle.putInt("currentAttempt", 1)
                                    dialog.arguments = bundle
                                    dialog.onRetry = { onRetryClick() }
                                    val fragManager = target.supportFragmentManager
                                    val fragment = dialog
                                    val tag = "OtpErrorDialog"
                                    fragment.show(fragManager, tag)
                                }
                            }
                            500 -> {
                                val result = response.responseMessage
                                // Code 500 is reported through AppUtils.reportError before any
                                // dialog, with an empty string in place of a null message, so the
                                // report is sent even when no dialog follows.
                                val validationMessage = target.getString(R.string.payin_api_error, "500", result ?: "")
                                val context = target.getString(R.string.payin_api_context)
                                AppUtils.reportError(validationMessage, context)
                                if (result != null) {
                                    val title = target.resources.getString(R.string.oops_something_went_wrong)
                                    val onRetryClick = IndexedProvider(1)
                                    val dialog = MessageDialogFragment()
                                    val bundle = Bundle()
                                    bundle.putInt("attemptsLeft", 4)
                                    bundle.putString("message", result)
                                    bundle.putString("messageTitle", title)
                                    bundle.putInt("currentAttempt", 1)
                                    dialog.arguments = bundle
                                    dialog.onRetry = { onRetryClick() }
                                    val fragManager = target.supportFragmentManager
                                    val fragment = dialog
                                    val tag = "OtpErrorDialog"
                                    fragment.show(fragManager, tag)
                                }
                            }
                            0 -> {
                                val baseContext = target.baseContext
                                val activityClass = PWECouponsActivity::class.java
                                // Code 0 opens the payment kit's PWECouponsActivity from the base
                                // context, with the access key taken from response.response.data,
                                // which may be null.
                                val intent = Intent(baseContext, activityClass)
                                val validationMessage = 131072
                                // setFlags replaces any flags already on the intent rather than
                                // adding to them.
                                intent.setFlags(validationMessage)
                                val result = response.response
                                val validationMessage2 = result?.data
                                intent.putExtra("access_key", validationMessage2)
                                val validationMessage3 = "pay_mode"
                                val result2 = "production"
                                // pay_mode is set to production for every launch from this branch.
                                intent.putExtra(validationMessage3, result2)
                                val launcher = target.paymentResultLauncher
                                // The activity result comes back through paymentResultLauncher;
                                // the !! means a launcher that was never assigned throws
                                // NullPointerException here.
                                launcher!!.launch(intent)
                            }
                        }
                    }
                    is ApiError -> {
                        // A pay-in error only restores the button and loader state; no message is
                        // shown.
                        target.binding.btnMakePayment.isEnabled = true
                        target.loadingDialog.dismissDialog()
                    }
                }
            }
            4 -> {
                // Requests a fresh customer state with the saved auth token; the value passed in
                // is not read.
                target.viewModel.getState(target.authToken)
            }
            else -> {
                // Same routing as case 0, but pollDelayMillis is passed unchanged because this
                // branch never updates it.
                val result = value as ApiResult
                WorkflowNavigator.routeResourceFromActivity(
                    result,
                    target.authToken,
                    target.loadingDialog,
                    target,
                    StepDispatcher(17, target.viewModel, target),
                    target.pollDelayMillis
                )
            }
        }
        // invoke must return Any?, so every branch ends by returning Unit.
        return Unit
    }
}
