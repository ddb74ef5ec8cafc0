/*
 * Handles clicks on the repayment screen. Action 0 opens the repayment summary, and any other
 * action opens the payment options. Both paths read the screen's loanRepaymentModel. The summary
 * path shows a toast when the model is null. The payment path shows an error dialog when the loan
 * has no EMI due created and no pre-closure amount.
 */
package com.alvatia.public_classes

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import com.valvalor.R
import com.valvalor.ui.ActivityRepayment
import com.valvalor.ui.ActivityRepaymentPaymentOptions
import com.valvalor.ui.ActivityRepaymentSummary

class RepaymentClickListener(private val repayment: ActivityRepayment, private val action: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (action) {
            0 -> navigateToSummary()
            else -> navigateToPaymentOptions()
        }
    }

    private fun navigateToSummary() {
        val loanData = repayment.loanRepaymentModel
        if (loanData != null) {
            val intent = Intent(repayment, ActivityRepaymentSummary::class.java)
            intent.putExtra("loan_data", loanData)
            repayment.startActivity(intent)
        } else {
            Toast.makeText(repayment, "Loan data not available", Toast.LENGTH_SHORT).show()
        }
    }

    private fun navigateToPaymentOptions() {
        val cannotPay = repayment.loanRepaymentModel?.loanDetails?.let {
            it.isEmiDueCreated == false && it.preClosureAmount == null
        } ?: false
        if (cannotPay) {
            repayment.binding.btnMakePayment.isEnabled = true
            val message = repayment.resources.getString(R.string.cannot_pay)
            val messageTitle = repayment.resources.getString(R.string.oops_something_went_wrong)
            val dialog = MessageDialogFragment()
            dialog.arguments = Bundle().apply {
                putInt("attemptsLeft", 4)
                putString("message", message)
                putString("messageTitle", messageTitle)
                putInt("currentAttempt", 1)
            }
            dialog.onRetry = {}
            dialog.show(repayment.supportFragmentManager, "OtpErrorDialog")
        } else if (repayment.loanRepaymentModel != null) {
            val intent = Intent(repayment, ActivityRepaymentPaymentOptions::class.java)
            // Copies the options into an ArrayList, which the extra requires. A null list becomes
            // empty.
            val data = ArrayList(repayment.loanRepaymentModel?.loanDetails?.paymentOptions ?: emptyList())
            intent.putParcelableArrayListExtra("payment_options", data)
            repayment.startActivity(intent)
        }
    }
}
