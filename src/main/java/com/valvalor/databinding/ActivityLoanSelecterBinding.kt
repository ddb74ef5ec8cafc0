package com.valvalor.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.alvatia.public_classes.AccountAggregatorBinding
import com.valvalor.R

/** View binding of activity_loan_selecter: the offer, its two documents and the accept button. */
class ActivityLoanSelecterBinding(
    val root: View,
    val tvLoanAmount: TextView,
    val tvOfferTerms: TextView,
    val kfsButton: Button,
    val sanctionLetterButton: Button,
    val actionButton: Button
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityLoanSelecterBinding = bind(inflater.inflate(R.layout.activity_loan_selecter, null, false))

        @JvmStatic
        fun bind(view: View) = ActivityLoanSelecterBinding(
            view,
            AccountAggregatorBinding.need(view, R.id.tvLoanAmount),
            AccountAggregatorBinding.need(view, R.id.tvOfferTerms),
            AccountAggregatorBinding.need(view, R.id.kfsButton),
            AccountAggregatorBinding.need(view, R.id.sanctionLetterButton),
            AccountAggregatorBinding.need(view, R.id.actionButton)
        )
    }
}
