package com.alvatia.public_classes

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valvalor.R

/** One EMI of the repayment schedule (ItemAdapter kind 1, item_payment_schedule). */
class TransactionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val indexView: TextView = itemView.findViewById(R.id.tvIndex)
    val dateView: TextView = itemView.findViewById(R.id.tvDate)
    val amountView: TextView = itemView.findViewById(R.id.tvAmount)
    val statusView: TextView = itemView.findViewById(R.id.tvStatus)
}
