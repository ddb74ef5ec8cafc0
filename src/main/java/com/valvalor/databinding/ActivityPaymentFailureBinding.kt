package com.valvalor.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.valvalor.R

/** View binding of activity_payment_failure. */
class ActivityPaymentFailureBinding(val root: View, val tvSubtitle: TextView, val btnTryAgain: Button) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityPaymentFailureBinding = bind(inflater.inflate(R.layout.activity_payment_failure, null, false))

        @JvmStatic
        fun bind(view: View) = ActivityPaymentFailureBinding(view, view.findViewById(R.id.tvSubtitle), view.findViewById(R.id.btnTryAgain))
    }
}
