package com.alvatia.public_classes

import android.view.View
import com.valvalor.R
import com.valvalor.models.PayInRequest
import com.valvalor.models.PaymentOptions
import com.valvalor.ui.ActivityRepaymentPaymentOptions
import com.valvalor.viewmodel.RepaymentPaymentOptionsViewModel

/** The payment-options screen's buttons: kind 0 back, kind 1 Pay now (a pay-in order for the selected option). */
class PaymentOptionsClickListener(private val screen: ActivityRepaymentPaymentOptions, private val kind: Int) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        if (kind == 0) {
            screen.finish()
            return
        }
        val selectedType = (screen.optionsAdapter.value as PaymentOptionAdapter).selectedType
        val option = (screen.paymentOptions.value as ArrayList<*>).map { it as PaymentOptions }.firstOrNull { it.type == selectedType }
        if (option == null) {
            screen.showErrorDialog(screen.getString(R.string.select_payment_option))
            return
        }
        val request = PayInRequest(option.type, option.amount, option.isAllowed, option.title, option.description, option.paymentFrequency)
        (screen.viewModelLazy.value as RepaymentPaymentOptionsViewModel)
            .initiatePayment(PreferenceStore(screen).getString("xcc-auth") ?: "", request)
    }
}
