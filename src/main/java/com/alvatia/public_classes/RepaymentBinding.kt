package com.alvatia.public_classes

import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.button.MaterialButton

/** View binding of activity_repayment_dashboard, filled by ActivityRepayment from the views it looks up. */
class RepaymentBinding {
    lateinit var root: ConstraintLayout
    lateinit var btnMakePayment: MaterialButton
    lateinit var ivProfile: ImageView
    lateinit var tvDaysRemaining: TextView
    lateinit var tvPaymentSchedule: TextView
    lateinit var tvUserName: TextView
    lateinit var txtDueDate: TextView
    lateinit var txtOverdueText: TextView
    lateinit var txtRepaymentAmount: TextView
    lateinit var txtTotalOutstanding: TextView
}
