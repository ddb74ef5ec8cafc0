/*
 * Returns, on each call, a view-model piece of the rejection activity picked by kind: 0 the
 * default factory, 1 the store, else the creation extras.
 */
package com.alvatia.public_classes

import com.valvalor.ui.ActivityLoanRejection
import kotlin.jvm.internal.Lambda

class LoanRejectionStoreAccessor(val rejection: ActivityLoanRejection, val kind: Int): Lambda<Any?>(0), ValueSupplier {

    override operator fun invoke(): Any {
        return when (kind) {
            0 -> rejection.defaultViewModelProviderFactory
            1 -> rejection.viewModelStore
            else -> rejection.defaultViewModelCreationExtras
        }
    }
}
