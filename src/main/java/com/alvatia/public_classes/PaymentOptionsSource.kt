package com.alvatia.public_classes

import com.valvalor.models.PaymentOptions
import com.valvalor.ui.ActivityRepaymentPaymentOptions
import kotlin.jvm.internal.Lambda

/** The payment-options screen's lazy values: kind 1 the options it was started with, kind 0 whether there are none. */
class PaymentOptionsSource(val closure: ActivityRepaymentPaymentOptions, val kind: Int) : Lambda<Any?>(0), ValueSupplier {
    override fun invoke(): Any {
        val options = closure.intent.getParcelableArrayListExtra<PaymentOptions>("payment_options") ?: ArrayList()
        return if (kind == 0) options.isEmpty() else options
    }
}
