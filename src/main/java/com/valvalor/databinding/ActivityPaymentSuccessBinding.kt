package com.valvalor.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.valvalor.R

/** View binding of activity_payment_success. */
class ActivityPaymentSuccessBinding(
    val root: View, val amountPaid: TextView, val transactionId: TextView, val paymentDateTime: TextView, val btnGoHome: Button
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityPaymentSuccessBinding = bind(inflater.inflate(R.layout.activity_payment_success, null, false))

        @JvmStatic
        fun bind(view: View) = ActivityPaymentSuccessBinding(
            view, view.findViewById(R.id.amountPaid), view.findViewById(R.id.transactionId),
            view.findViewById(R.id.paymentDateTime), view.findViewById(R.id.btnGoHome)
        )
    }
}
