package com.alvatia.public_classes

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.valvalor.R

/** View binding of repayment_summary (ActivityRepaymentSummary): the loan's rows, the EMI list and Make payment. */
class RepaymentSummaryBinding(val root: View) {
    val relLoanId: View = root.findViewById(R.id.relLoanId)
    val relLoanStatus: View = root.findViewById(R.id.relLoanStatus)
    val relLoanTenure: View = root.findViewById(R.id.relLoanTenure)
    val relLoanAmount: View = root.findViewById(R.id.relLoanAmount)
    val relInterestAmount: View = root.findViewById(R.id.relInterestAmount)
    val relRepaymentAmount: View = root.findViewById(R.id.relRepaymentAmount)
    val relRepaymentDate: View = root.findViewById(R.id.relRepaymentDate)
    val relLatePaymentFees: View = root.findViewById(R.id.relLatePaymentFees)
    val relOverdueInterestAmount: View = root.findViewById(R.id.relOverdueInterestAmount)
    val linList: View = root.findViewById(R.id.linList)
    val tvApprovedLimit: TextView = root.findViewById(R.id.tvApprovedLimit)
    val tvApprovedLimitLabel: TextView = root.findViewById(R.id.tvApprovedLimitLabel)
    val txtLoanId: TextView = root.findViewById(R.id.txtLoanId)
    val txtLoanStatus: TextView = root.findViewById(R.id.txtLoanStatus)
    val txtLoanTenure: TextView = root.findViewById(R.id.txtLoanTenure)
    val txtAmountDisbursed: TextView = root.findViewById(R.id.txtAmountDisbursed)
    val txtAmountInterest: TextView = root.findViewById(R.id.txtAmountInterest)
    val txtRepaymentAmount: TextView = root.findViewById(R.id.txtRepaymentAmount)
    val txtRepaymentDate: TextView = root.findViewById(R.id.txtRepaymentDate)
    val txtOverdueIntersetAmountText: TextView = root.findViewById(R.id.txtOverdueIntersetAmountText)
    val txtLatePaymentFee: TextView = root.findViewById(R.id.txtLatePaymentFee)
    val btnMakePayment: Button = root.findViewById(R.id.btnMakePayment)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater) = RepaymentSummaryBinding(inflater.inflate(R.layout.repayment_summary, null, false))
    }
}
