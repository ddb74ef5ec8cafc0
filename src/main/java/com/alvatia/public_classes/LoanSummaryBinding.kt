package com.alvatia.public_classes

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valvalor.R

/** View binding of loan_summary: the offer's amounts, tenure, repayment, EMI schedule and document links. */
class LoanSummaryBinding(
    @JvmField val root: View,
    @JvmField val tvApprovedLimit: TextView,
    @JvmField val txtPrincipalAmount: TextView,
    @JvmField val txtProcessingFees: TextView,
    @JvmField val txtDisbursalAmount: TextView,
    @JvmField val txtTransferToBankAmount: TextView,
    @JvmField val txtTenure: TextView,
    @JvmField val txtRepaymentDate: TextView,
    @JvmField val txtInterest: TextView,
    @JvmField val txtInterestAmount: TextView,
    @JvmField val txtRepayment: TextView,
    @JvmField val txtRepaymentAmount: TextView,
    @JvmField val cardPaymentSchedule: LinearLayout,
    @JvmField val recyclerView: RecyclerView,
    @JvmField val txtKFA: TextView,
    @JvmField val txtSansionLetter: TextView
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): LoanSummaryBinding = bind(inflater.inflate(R.layout.loan_summary, null, false))

        @JvmStatic
        fun bind(view: View) = LoanSummaryBinding(
            view,
            AccountAggregatorBinding.need(view, R.id.tvApprovedLimit),
            AccountAggregatorBinding.need(view, R.id.txtPrincipalAmount),
            AccountAggregatorBinding.need(view, R.id.txtProcessingFees),
            AccountAggregatorBinding.need(view, R.id.txtDisbursalAmount),
            AccountAggregatorBinding.need(view, R.id.txtTransferToBankAmount),
            AccountAggregatorBinding.need(view, R.id.txtTenure),
            AccountAggregatorBinding.need(view, R.id.txtRepaymentDate),
            AccountAggregatorBinding.need(view, R.id.txtInterest),
            AccountAggregatorBinding.need(view, R.id.txtInterestAmount),
            AccountAggregatorBinding.need(view, R.id.txtRepayment),
            AccountAggregatorBinding.need(view, R.id.txtRepaymentAmount),
            AccountAggregatorBinding.need(view, R.id.cardPaymentSchedule),
            AccountAggregatorBinding.need(view, R.id.recyclerView),
            AccountAggregatorBinding.need(view, R.id.txtKFA),
            AccountAggregatorBinding.need(view, R.id.txtSansionLetter)
        )
    }
}
