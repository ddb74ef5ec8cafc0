package com.alvatia.public_classes

import com.valvalor.ui.ActivityRepayment
import kotlin.jvm.internal.Lambda

/** The repayment dashboard's view-model producers (RepaymentStateSupplier's twin for ActivityRepayment). */
class ActivityViewModelSource(val closure: ActivityRepayment, val kind: Int) : Lambda<Any?>(0), ValueSupplier {
    /** Kind 0 gives the factory, 1 the store, anything else the extras. */
    override fun invoke(): Any = when (kind) {
        0 -> closure.defaultViewModelProviderFactory
        1 -> closure.viewModelStore
        else -> closure.defaultViewModelCreationExtras
    }
}
