package com.valvalor.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.valvalor.R

/** View binding of activity_amount_disbursal. */
class ActivityAmountDisbursalBinding(
    val root: View, val txtDisbursedAmount: TextView, val txtBankAccount: TextView,
    val txtDisbursalDate: TextView, val btnOkay: Button
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityAmountDisbursalBinding = bind(inflater.inflate(R.layout.activity_amount_disbursal, null, false))

        @JvmStatic
        fun bind(view: View) = ActivityAmountDisbursalBinding(
            view, view.findViewById(R.id.txtDisbursedAmount), view.findViewById(R.id.txtBankAccount),
            view.findViewById(R.id.txtDisbursalDate), view.findViewById(R.id.btnOkay)
        )
    }
}
