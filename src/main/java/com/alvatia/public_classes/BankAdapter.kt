package com.alvatia.public_classes

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valvalor.R
import com.valvalor.models.BankDetails

/**
 * The customer's accounts on record in ActivityBankList: a tap chooses a row (selectedPosition,
 * -1 while none is chosen), which BankSelectListener sends on.
 */
class BankAdapter(val banks: List<BankDetails>) : RecyclerView.Adapter<BankAdapter.BankViewHolder>() {

    var selectedPosition = -1

    class BankViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val radio: RadioButton = view.findViewById(R.id.rbBank)
        val bankName: TextView = view.findViewById(R.id.tvBankName)
        val accountNumber: TextView = view.findViewById(R.id.tvAccountNumber)
        val ifsc: TextView = view.findViewById(R.id.tvIfsc)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BankViewHolder =
        BankViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_bank_list, parent, false))

    override fun getItemCount(): Int = banks.size

    override fun onBindViewHolder(holder: BankViewHolder, position: Int) {
        val bank = banks[position]
        holder.bankName.text = bank.bankName
        holder.accountNumber.text = bank.maskedAccountNumber
        holder.ifsc.text = bank.maskedIfsc
        holder.radio.isChecked = position == selectedPosition
        holder.itemView.setOnClickListener {
            val previous = selectedPosition
            selectedPosition = holder.bindingAdapterPosition
            if (previous != -1) notifyItemChanged(previous)
            notifyItemChanged(selectedPosition)
        }
    }
}
