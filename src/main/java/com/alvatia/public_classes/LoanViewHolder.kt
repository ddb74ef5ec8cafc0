package com.alvatia.public_classes

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valvalor.R

/** A row of the loan statement list (item_statement_card). */
class LoanViewHolder(val adapter: LoanStatementAdapter, view: View) : RecyclerView.ViewHolder(view) {
    val amountView: TextView = view.findViewById(R.id.txtLoanAmount)
    val dateView: TextView = view.findViewById(R.id.txtDisbursalDate)
    val accountView: TextView = view.findViewById(R.id.txtLoanId)
    val statusView: TextView = view.findViewById(R.id.loanStatus)
}

/** The list's trailing loading row (item_loading); it binds nothing. */
class LoadingViewHolder(view: View) : RecyclerView.ViewHolder(view)
