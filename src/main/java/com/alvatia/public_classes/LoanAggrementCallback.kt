/*
 * Dispatches on caseId to one of five handlers for LoanAggrementActivity, used as both LiveData
 * observer and back-press action. Handlers 0 and 4 unwrap an Event around an ApiResult, handle the
 * loan PDF and the OTP resend, and dismiss the activity's shared loadingDialog on success or
 * error. Handler 1 finishes the task. Handlers 2 and 3 pass each ApiResult to WorkflowNavigator,
 * with resendDelayMillis as the timeout; handler 3 first refreshes that delay from the response.
 * Each call returns Unit.
 */
package com.alvatia.public_classes

import com.valvalor.R
import com.valvalor.models.CustomerStateResponse
import com.valvalor.models.LoanDocumentResponse
import com.valvalor.ui.LoanAggrementActivity
import com.valvalor.utils.WorkflowNavigator
import android.view.View
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Observer and back-press callback for [LoanAggrementActivity].
 *
 * [caseId] selects which handler [invoke] runs.
 */
class LoanAggrementCallback(
    val activity: LoanAggrementActivity,
    val caseId: Int, // Selects the handler run by invoke
) : (Any?) -> Any? {

    /**
     * Runs the handler selected by [caseId]; any id above 4 uses the same handler as 3.
     */
    override fun invoke(p1: Any?): Any? {
        when (caseId) {
            0 -> callback0(activity, p1)
            1 -> callback1(activity, p1)
            2 -> callback2(activity, p1)
            3 -> callback3(activity, p1)
            4 -> callback4(activity, p1)
            else -> callback3(activity, p1)
        }
        return Unit
    }

    /**
     * Handles the loan agreement document and prepares its PDF.
     */
    private fun callback0(activity: LoanAggrementActivity, p1: Any?) {
        // Throws ClassCastException when p1 is not an Event, so this handler must be registered
        // only on Event-wrapped sources.
        val p1Result = p1 as Event<*>

        // A null result skips all handling, leaving the loading dialog untouched.
        val response = p1Result.getContentIfNotHandled() as ApiResult?
        if (response != null) {
            when (response) {
                is SuccessResult -> {
                    activity.loadingDialog.dismissDialog()
                    val scope = activity.lifecycleScope

                    val pdf = (response.data as LoanDocumentResponse).content
                    val title = activity.getString(R.string.loan_aggrement)

                    // Null or empty content shows a toast instead of saving; the loading dialog is
                    // already dismissed by this point.
                    if (pdf.isNullOrEmpty()) {
                        Toast.makeText(activity, "Failed to prepare PDF, No content in pdf", Toast.LENGTH_SHORT).show()
                    } else {
                        // Saving runs on the IO dispatcher inside lifecycleScope, so it is
                        // cancelled if the activity is destroyed.
                        scope.launch(Dispatchers.IO) {
                            Common.savePdf(activity, pdf, "loan_agreement", title)
                        }
                    }

                }

                is ApiError -> {
                    activity.loadingDialog.dismissDialog()
                    // Falls back to the literal "Error" when the server sends no message.
                    Toast.makeText(activity, response.responseMessage ?: "Error", Toast.LENGTH_SHORT).show()
                }

                is LoadingEvent -> {
                    // Do nothing
                }

            }
        }
    }

    /**
     * Back press: closes the whole task.
     */
    private fun callback1(activity: LoanAggrementActivity, p1: Any?) {
        // p1 is the BackPressCallback this handler is registered on.
        p1 as OnBackPressedCallback
        // Finishes this activity and every activity below it in the task with the same affinity.
        activity.finishAffinity()
    }

    private fun callback2(activity: LoanAggrementActivity, p1: Any?) {
        // Unlike callback3, the stored resend delay is forwarded unchanged.
        val apiResult: ApiResult = p1 as ApiResult
        WorkflowNavigator.routeResourceFromActivity(
            resource = apiResult,
            productName = activity.authToken,
            financialService = activity.loadingDialog,
            parentActivity = activity,
            callback = TaggedHolder(8, activity.viewModel, activity),
            timeout = activity.resendDelayMillis
        )
    }

    private fun callback3(activity: LoanAggrementActivity, p1: Any?) {
        val apiResult = p1 as ApiResult

        // Only a SuccessResult updates the delay; a null anywhere in response, data, module or
        // timeout gives 3000L.
        when (apiResult) {

            is SuccessResult -> {
                // Update the resend delay from the new session state
                activity.resendDelayMillis =
                    (apiResult.data as CustomerStateResponse).response?.data?.module?.timeout ?: 3000L
            }

            else -> Unit
        }
        // Runs for every result type, after the delay update, so a success without a timeout
        // navigates with 3000 ms.
        WorkflowNavigator.routeResourceFromActivity(
            resource = apiResult,
            productName = activity.authToken,
            financialService = activity.loadingDialog,
            parentActivity = activity,
            callback = TaggedHolder(8, activity.viewModel, activity),
            timeout = activity.resendDelayMillis
        )
    }

    private fun callback4(activity: LoanAggrementActivity, p1: Any?) {
        val p1Result = p1 as Event<*>

        val response = p1Result.getContentIfNotHandled() as ApiResult?
        if (response != null) {
            when (response) {
                is SuccessResult -> {
                    activity.loadingDialog.dismissDialog()
                    val responseCode = (response.data as CustomerStateResponse).responseCode

                    // Only responseCode 0 restarts the resend timer and hides the resend view; any
                    // other code just dismisses the dialog.
                    if (responseCode == 0) {
                        activity.startResendTimer()
                        activity.binding.resendView.visibility = View.INVISIBLE

                    }
                }

                is ApiError -> {
                    activity.loadingDialog.dismissDialog()

                    val errorMessage = response.responseMessage ?: "Unknown Error"
                    val title = activity.resources.getString(R.string.oops_something_went_wrong)

                    // Action for the dialog's "Retry" button
                    val dialogRetryAction = IndexedProvider(13)

                    val dialog = OtpErrorDialog()
                    // Attempt counts are fixed: the dialog always shows attemptsLeft 4 and
                    // currentAttempt 1, regardless of earlier failures.
                    val bundle = bundleOf("attemptsLeft" to 4, "message" to errorMessage)
                    bundle.putString("messageTitle", title)
                    bundle.putInt("currentAttempt", 1)
                    dialog.arguments = bundle
                    dialog.onRetryClick = dialogRetryAction
                    dialog.show(activity.supportFragmentManager, "OtpErrorDialog")
                }

                is LoadingEvent -> {
                    // Do nothing
                }

            }
        }
    }
}
