/*
 * Handles callbacks for a LoanStatementDetailsActivity, and caseIndex picks how the argument is
 * read. With index 0 the argument is a back-press callback and the activity finishes. With any
 * other index it is an ApiResult. Loading shows the activity's loadingDialog. An error dismisses
 * that dialog and opens an OtpErrorDialog with a retry action. A success dismisses it, fills the
 * loan detail views through the activity's binding and findViewById, and attaches click listeners
 * that open loan documents through CommonStatementDetailsActivity.viewLoanDocuments.
 */
package com.alvatia.public_classes

import com.valvalor.R
import com.valvalor.models.LoanDetailsContent
import com.valvalor.models.LoanDetailsResposne
import com.valvalor.ui.LoanStatementDetailsActivity
import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.constraintlayout.widget.ConstraintLayout
import android.widget.LinearLayout
import android.widget.TextView
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * caseIndex is fixed at construction, so one instance only ever takes one branch of invoke.
 */
class LoanStatusObserver(
    private val activity: LoanStatementDetailsActivity,
    private val caseIndex: Int
) : ActionCallback {
    override fun invoke(iApiResult: Any?) {
        when (caseIndex) {
            0 -> {
                // The cast throws for null or for any argument that is not an
                // OnBackPressedCallback, and then finish is never reached.
                val backPressCallback= iApiResult as OnBackPressedCallback
                activity.finish()
            }
            else -> {
                // The success branch assigns this variable, and the click listeners capture it, so
                // each tap reads the content from the call that attached the listener.
                var loanDetailsContent:LoanDetailsContent?=null
                // The cast throws if the argument is not an ApiResult. A result that matches none
                // of the three branches changes nothing.
                val result = iApiResult as ApiResult
                when (result) {
                    is LoadingEvent -> {
                        // Nothing here dismisses the dialog, so it stays open until an error or
                        // success result arrives.
                        activity.loadingDialog.showDialog()
                    }

                    is ApiError -> {
                        activity.loadingDialog.dismissDialog()
                        val errorMessage = result.responseMessage
                        val messageTitle = activity.resources.getString(R.string.oops_something_went_wrong)
                        val onRetryClick = IndexedProvider(14)
                        val dialog = OtpErrorDialog()
                        val bundle = Bundle()
                        // The attempt counts are fixed at 4 left and attempt 1, whatever the error
                        // was.
                        bundle.putInt("attemptsLeft", 4)
                        bundle.putString("message", errorMessage)
                        bundle.putString("messageTitle", messageTitle)
                        bundle.putInt("currentAttempt", 1)
                        dialog.arguments = bundle
                        // The IndexedProvider built above becomes the dialog's retry handler.
                        dialog.onRetryClick = onRetryClick
                        dialog.show(activity.supportFragmentManager, "OtpErrorDialog")
                    }

                    is SuccessResult -> {
                        // The dialog is dismissed before the cast, so it closes even if data is
                        // not a LoanDetailsResposne.
                        activity.loadingDialog.dismissDialog()

                        (result.data as LoanDetailsResposne).let{
                            // The also call stores the response before the null check. When the
                            // response is null, no view is updated and no listener is attached.
                            if (it.response.also { res->loanDetailsContent=res }!=null){
                                (activity.binding.primary as ConstraintLayout).apply {
                                    (activity.binding.target as TextView).text  = loanDetailsContent?.loanAccountNumber ?: "-"
                                    findViewById<TextView>(R.id.txtLendingPartner)?.text  = loanDetailsContent?.lendingPartner ?:"-"
                                    findViewById<TextView>(R.id.txtLoanAmount)?.text  = loanDetailsContent?.principalLoanAmount?.let { sanctionamount ->
                                        "\u20B9 ${sanctionamount.toDouble()}"
                                    }?:"-"
                                    findViewById<TextView>(R.id.txtDisbursalAmount)?.text  = loanDetailsContent?.disbursedLoanAmount?.let { disbursalamount ->
                                        "\u20B9 ${disbursalamount.toDouble()}"
                                    }?:"-"
                                    // Unlike the other fields, a null status has no "-" fallback
                                    // and leaves the view with no text.
                                    findViewById<TextView>(R.id.loanStatus)?.text  = loanDetailsContent?.loanStatus
                                    // A null status or one not listed gets the green chip, the
                                    // same as CLOSED.
                                    var drawable = when (loanDetailsContent?.loanStatus) {
                                        "CLOSED" -> R.drawable.green_chip
                                        "ACTIVE" -> R.drawable.orange_chip
                                        "OVERDUE" -> R.drawable.red_chip
                                        else -> R.drawable.green_chip
                                    }
                                    findViewById<TextView>(R.id.loanStatus)?.background = activity.getDrawable(drawable)
                                    // A null tenure is still placed into the template, which
                                    // produces "null Days".
                                    findViewById<TextView>(R.id.txtLoanTenure)?.text = "${loanDetailsContent?.tenureInDays} Days"
                                    // The value is parsed as yyyy-MM-dd and shown as dd-MM-yyyy.
                                    // Null or empty gives "NA". A string whose start does not
                                    // match the pattern makes parse throw ParseException, and any
                                    // text after a matching start is ignored.
                                    findViewById<TextView>(R.id.txtDisbursalDate)?.text = loanDetailsContent?.disbursalDate?.takeIf{it.isNotEmpty()}?.let{ date ->
                                        SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).let { originalFormat ->
                                            SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).let { targetFormat ->
                                                originalFormat.parse(date)?.let { date ->
                                                    targetFormat.format(date)
                                                }
                                            }
                                        }
                                    }?:"NA"
                                    // The closed date follows the same parsing and "NA" rules as
                                    // the disbursal date.
                                    findViewById<TextView>(R.id.txtClosedDate)?.text  = loanDetailsContent?.closedDate?.takeIf{it.isNotEmpty()}?.let{ date ->
                                        SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).let { originalFormat ->
                                            SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).let { targetFormat ->
                                                originalFormat.parse(date)?.let { date ->
                                                    targetFormat.format(date)
                                                }
                                            }
                                        }
                                    }?:"NA"
                                    // kfsUrl is read when the row is tapped, and a null URL makes
                                    // the tap do nothing.
                                    findViewById<LinearLayout>(R.id.linKFS)?.setOnClickListener() {
                                        loanDetailsContent.let {
                                            it?.kfsUrl?.let { url ->
                                                CommonStatementDetailsActivity.viewLoanDocuments(activity,
                                                    StringUtils3.createLoanDocument(
                                                        title = activity.resources.getString(R.string.kfs),
                                                        docUrl = url,
                                                        displayName = activity.resources.getString(R.string.down_kfs)
                                                    )
                                                )
                                            }
                                        }
                                    }
                                    findViewById<LinearLayout>(R.id.linNoc)?.setOnClickListener() {
                                        // The document reference here comes from a string
                                        // resource, not from the response content.
                                        viewLoanDocument(activity.resources.getString(R.string.loan_cancellationNocuri))
                                    }
                                    // The display name comes from
                                    // StringUtils3.instance.getLoanTitleVgl rather than from a
                                    // string resource.
                                    findViewById<LinearLayout>(R.id.linloanaggrement)?.setOnClickListener() {
                                        loanDetailsContent.let {
                                            it?.loanAgreementUrl?.let { url ->
                                                CommonStatementDetailsActivity.viewLoanDocuments(activity,
                                                    StringUtils3.createLoanDocument(
                                                        title = activity.resources.getString(R.string.loan_agreement),
                                                        docUrl = url,
                                                        displayName = StringUtils3.instance.getLoanTitleVgl()
                                                    )
                                                )
                                            }
                                        }
                                    }
                                    // As with the other documents, a null loanSanctionLetterUrl
                                    // leaves this tap with no effect.
                                    findViewById<LinearLayout>(R.id.linSanctionletetr)?.setOnClickListener() {
                                        loanDetailsContent.let {
                                            it?.loanSanctionLetterUrl?.let { url ->
                                                CommonStatementDetailsActivity.viewLoanDocuments(activity,
                                                    StringUtils3.createLoanDocument(
                                                        title = activity.resources.getString(R.string.loan_sanctionletter),
                                                        docUrl = url,
                                                        displayName = activity.resources.getString(R.string.down_sanction_letter)
                                                    )
                                                )
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
