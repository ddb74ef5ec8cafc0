/*
 * Drives a paged loan statement list: type 0 handles loan history results, and any other type
 * opens the details screen for a tapped statement. A loading event shows the dialog. A success
 * closes the dialog, clears the activity's loading flag, removes the adapter's loading footer and
 * appends the new page. An error does the same cleanup and then shows an error sheet with the
 * server message and a retry action. Every call returns Unit.
 */
package com.alvatia.public_classes

import android.content.Intent
import android.os.Bundle
import com.valvalor.R
import com.valvalor.models.LoanContent
import com.valvalor.models.LoanHistoryResponse
import com.valvalor.ui.LoanStatementDetailsActivity
import com.valvalor.ui.StatementActivity

/**
 * Callbacks for a StatementActivity: loan history results and statement item clicks.
 */
class StatementCallback(
    private val activity: StatementActivity,
    private val type: Int
) : ActionCallback {

    override fun invoke(obj: Any?): Any {
        when (type) {
            0 -> {
                val statementResponse = obj as ApiResult
                when (statementResponse) {
                    is LoadingEvent -> {
                        activity.loadingDialog.showDialog()
                    }
                    is SuccessResult -> {
                        activity.loadingDialog.dismissDialog()
                        activity.isLoading = false
                        val adapter = activity.adapter
                        // Remove the loading footer that sits after the last item
                        if (adapter.isLoaderShown && adapter.items.isNotEmpty()) {
                            adapter.isLoaderShown = false
                            adapter.notifyItemRemoved(adapter.items.size)
                        }
                        val response = (statementResponse.data as LoanHistoryResponse).response
                        // Each server entry is copied into a LoanContent, with the disbursal date,
                        // account number and status turned into strings; a missing response or
                        // content list gives an empty page.
                        val statements = response?.content?.map {
                            LoanContent(
                                principalLoanAmount = it.principalLoanAmount,
                                disbursalDate = it.disbursalDate.toString(),
                                loanAccountNumber = it.loanAccountNumber.toString(),
                                loanStatus = it.loanStatus.toString()
                            )
                        } ?: emptyList()
                        if (statements.isNotEmpty()) {
                            val statementAdapter = activity.adapter
                            // New rows are reported from the old end, so with 10 rows shown and 5
                            // arriving, rows 10 to 14 are reported as inserted.
                            val start = statementAdapter.items.size
                            statementAdapter.items.addAll(statements)
                            statementAdapter.notifyItemRangeInserted(start, statements.size)
                        }
                        // This is true only when the response marks the page as the last one; a
                        // missing response or flag gives false.
                        activity.isRetrying = response?.isLast == true
                    }
                    is ApiError -> {
                        val errorHelper = activity.loadingDialog
                        errorHelper.dismissDialog()
                        activity.isLoading = false
                        val adapter = activity.adapter
                        if (adapter.isLoaderShown && adapter.items.isNotEmpty()) {
                            adapter.isLoaderShown = false
                            adapter.notifyItemRemoved(adapter.items.size)
                        }
                        val message = statementResponse.responseMessage
                        val messageTitle =
                            activity.resources.getString(R.string.oops_something_went_wrong)
                        // The sheet's arguments carry the server message and a title from
                        // resources, while the attempt counts are fixed values set here and are
                        // not taken from the response.
                        val bankErrorModalSheet = OtpErrorDialog()
                        bankErrorModalSheet.arguments = Bundle().apply {
                            putInt("attemptsLeft", 4)
                            putString("message", message)
                            putString("messageTitle", messageTitle)
                            putInt("currentAttempt", 1)
                        }
                        bankErrorModalSheet.onRetryClick = IndexedProvider(23)
                        bankErrorModalSheet.show(activity.supportFragmentManager, "OtpErrorDialog")
                    }
                }
            }
            else -> {
                val statementItem = obj as LoanContent
                activity.startActivity(
                    Intent(activity, LoanStatementDetailsActivity::class.java).apply {
                        // The details screen receives only the account number under
                        // "statement_item", along with the activity's contact-us URL.
                        putExtra("statement_item", statementItem.loanAccountNumber)
                        putExtra("contact_us_url", activity.contactUsUrl)
                    }
                )
            }
        }
        return Unit
    }
}
