/*
 * Reacts to values observed by the loan selection screen, using the kind fixed at construction to
 * pick one branch. Kinds 0 and 1 take a one-shot event holding a document download result, save
 * its PDF content on a background coroutine and restore the screen's button and loading dialog.
 * Kind 2 closes the screen's task and kind 3 opens a URL in another app. Every other kind forwards
 * an API result to WorkflowNavigator, with kinds other than 4 first storing a timeout taken from a
 * customer state response.
 */
package com.alvatia.public_classes

import android.content.Intent
import android.net.Uri
import android.widget.Toast

import androidx.lifecycle.lifecycleScope

import com.valvalor.R
import com.valvalor.models.CustomerStateResponse
import com.valvalor.models.LoanDocumentResponse
import com.valvalor.ui.ActivityLoanSelecter
import com.valvalor.utils.WorkflowNavigator

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

// Observer callbacks of the loan selection screen; kind picks which one runs.
class LoanDocumentHandler(
    private val loanSelecter: ActivityLoanSelecter,
    private val kind: Int
) : ActionCallback {

    /**
     * Every branch returns Unit or throws; the Any return type only satisfies ActionCallback.
     */
    override fun invoke(value: Any?): Any {
        val unit = Unit
        val errorLabel = "Error"
        when (kind) {
            0 -> {
                val outcome2 = value as Event<ApiResult?>
                // A null content ends the call at once, leaving the button and dialog untouched.
                val apiResult = outcome2.getContentIfNotHandled() ?: return unit
                if (apiResult is SuccessResult) {
                    // Success and error both re-enable the button and dismiss the dialog, while a
                    // loading event changes neither.
                    loanSelecter.binding.kfsButton.isEnabled = true
                    loanSelecter.loadingDialog.dismissDialog()
                    val scope = loanSelecter.lifecycleScope
                    val content = (apiResult.data as LoanDocumentResponse).content
                    val fileName = loanSelecter.getString(R.string.kfa)
                    // Null or empty content shows a toast and saves nothing, though the button is
                    // already re-enabled.
                    if (!content.isNullOrEmpty()) {
                        // Saving runs on the IO dispatcher inside the activity's lifecycleScope,
                        // so it stays off the main thread and is cancelled with that scope.
                        scope.launch(Dispatchers.IO) {
                            Common.savePdf(loanSelecter, content, "kfs", fileName)
                        }
                    } else {
                        Toast.makeText(loanSelecter, "Failed to prepare PDF, No content in pdf", Toast.LENGTH_SHORT).show()
                    }
                    return unit
                }
                if (apiResult is ApiError) {
                    loanSelecter.binding.kfsButton.isEnabled = true
                    loanSelecter.loadingDialog.dismissDialog()
                    // A null responseMessage shows "Error" instead.
                    val message = apiResult.responseMessage ?: errorLabel
                    Toast.makeText(loanSelecter, message, Toast.LENGTH_SHORT).show()
                    return unit
                }
                if (apiResult is LoadingEvent) return unit
                // Reached only when the result is none of success, error or loading.
                throw NoWhenBranchMatchedException()
            }
            // Same flow as kind 0, but for the sanction letter button, the "sanction_letter" name
            // and the R.string.sl title.
            1 -> {
                val outcome2 = value as Event<ApiResult?>
                val apiResult = outcome2.getContentIfNotHandled() ?: return unit
                if (apiResult is SuccessResult) {
                    loanSelecter.binding.sanctionLetterButton.isEnabled = true
                    loanSelecter.loadingDialog.dismissDialog()
                    val scope = loanSelecter.lifecycleScope
                    val content = (apiResult.data as LoanDocumentResponse).content
                    val fileName = loanSelecter.getString(R.string.sl)
                    if (!content.isNullOrEmpty()) {
                        scope.launch(Dispatchers.IO) {
                            Common.savePdf(loanSelecter, content, "sanction_letter", fileName)
                        }
                    } else {
                        Toast.makeText(loanSelecter, "Failed to prepare PDF, No content in pdf", Toast.LENGTH_SHORT).show()
                    }
                    return unit
                }
                if (apiResult is ApiError) {
                    loanSelecter.binding.sanctionLetterButton.isEnabled = true
                    loanSelecter.loadingDialog.dismissDialog()
                    val message = apiResult.responseMessage ?: errorLabel
                    Toast.makeText(loanSelecter, message, Toast.LENGTH_SHORT).show()
                    return unit
                }
                if (apiResult is LoadingEvent) return unit
                throw NoWhenBranchMatchedException()
            }
            2 -> {
                loanSelecter.finishAffinity()
                return unit
            }
            3 -> {
                val url = value as String?
                if (url != null) {
                    val intent = Intent("android.intent.action.VIEW", Uri.parse(url))
                    loanSelecter.startActivity(intent)
                    loanSelecter.getViewModel().resetUrl()
                }
                return unit
            }
            4 -> {
                // No timeout is read here, so routing uses whatever timeoutMillis the screen
                // already holds.
                val apiResult = value as ApiResult
                val tokenSupplier = loanSelecter.authToken
                val dialogController = loanSelecter.loadingDialog
                val viewModel = loanSelecter.getViewModel()
                // A new StepDispatcher is built on each call around the current view model and
                // screen.
                val dispatcher = StepDispatcher(12, viewModel, loanSelecter)
                WorkflowNavigator.routeResourceFromActivity(
                    apiResult,
                    tokenSupplier,
                    dialogController,
                    loanSelecter,
                    dispatcher,
                    loanSelecter.timeoutMillis
                )
                return unit
            }
            5 -> {
                val apiResult = value as ApiResult
                // Only a success updates timeoutMillis; any other result keeps the previous value
                // but is still routed below.
                if (apiResult is SuccessResult) {
                    val state = (apiResult.data as CustomerStateResponse).response
                    // Any null link in the chain falls back to 3000L. For example, a null response
                    // or a missing module stores 3000, while a module timeout of 5000 stores 5000.
                    val timeout = state?.data?.module?.timeout
                    loanSelecter.timeoutMillis = timeout ?: 3000L
                }
                val tokenSupplier = loanSelecter.authToken
                val dialogController = loanSelecter.loadingDialog
                val viewModel = loanSelecter.getViewModel()
                val dispatcher = StepDispatcher(12, viewModel, loanSelecter)
                WorkflowNavigator.routeResourceFromActivity(
                    apiResult,
                    tokenSupplier,
                    dialogController,
                    loanSelecter,
                    dispatcher,
                    loanSelecter.timeoutMillis
                )
                return unit
            }
            else -> {
                // Catches every kind other than 0 to 5 and behaves exactly like kind 5.
                val apiResult = value as ApiResult
                if (apiResult is SuccessResult) {
                    val wrapper = (apiResult.data as CustomerStateResponse).response
                    val timeout = wrapper?.data?.module?.timeout
                    loanSelecter.timeoutMillis = timeout ?: 3000L
                }
                val tokenSupplier = loanSelecter.authToken
                val dialogController = loanSelecter.loadingDialog
                val viewModel = loanSelecter.getViewModel()
                val dispatcher = StepDispatcher(12, viewModel, loanSelecter)
                WorkflowNavigator.routeResourceFromActivity(
                    apiResult,
                    tokenSupplier,
                    dialogController,
                    loanSelecter,
                    dispatcher,
                    loanSelecter.timeoutMillis
                )
                return unit
            }
        }
    }
}
