package com.alvatia.public_classes

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valvalor.R

/** One saved bank account (ItemAdapter kind 0, item_bank_accounts). */
class BankAccountViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val bankNameView: TextView = itemView.findViewById(R.id.tvBankName)
    val accountNumberView: TextView = itemView.findViewById(R.id.tvAccountNumber)
}
