package com.alvatia.public_classes

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import com.valvalor.R

/** View binding of loan_aggrement (LoanAggrementActivity). */
class LoanAggrementBinding(
    val root: View, val txtLoanAmount: TextView, val txtAmountToBeCredit: TextView,
    val txtRepaymentAmount: TextView, val txtRepaymentDate: TextView, val tvApprovedLimit: TextView,
    val txtTnC: TextView, val checkboxConfirm: CheckBox, val resendView: View, val btnGetCode: Button,
    val tvTimer: TextView, val tvResend: TextView, val etOtp: EditText, val agreementCard: Button
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): LoanAggrementBinding = bind(inflater.inflate(R.layout.loan_aggrement, null, false))

        @JvmStatic
        fun bind(view: View) = LoanAggrementBinding(
            view, view.findViewById(R.id.txtLoanAmount), view.findViewById(R.id.txtAmountToBeCredit),
            view.findViewById(R.id.txtRepaymentAmount), view.findViewById(R.id.txtRepaymentDate),
            view.findViewById(R.id.tvApprovedLimit), view.findViewById(R.id.txtTnC),
            view.findViewById(R.id.checkboxConfirm), view.findViewById(R.id.resendView),
            view.findViewById(R.id.btnGetCode), view.findViewById(R.id.tvTimer), view.findViewById(R.id.tvResend),
            view.findViewById(R.id.etOtp), view.findViewById(R.id.agreementCard)
        )
    }
}
