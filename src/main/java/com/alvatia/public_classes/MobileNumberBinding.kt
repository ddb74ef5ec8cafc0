package com.alvatia.public_classes

import android.widget.ImageButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton

/** View binding of activity_repayment_payment_options, filled by ActivityRepaymentPaymentOptions. */
class MobileNumberBinding(
    val root: ConstraintLayout, val btnBack: ImageButton, val btnPayNow: MaterialButton, val rvPaymentOptions: RecyclerView
)
