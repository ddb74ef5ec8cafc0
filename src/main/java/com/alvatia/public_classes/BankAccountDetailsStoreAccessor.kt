/*
 * Supplies one view-model piece of the bank account details activity on each call, chosen by kind:
 * 0 the default factory, 1 the store, anything else the creation extras.
 */
package com.alvatia.public_classes

import com.valvalor.ui.ActivityBankAccountDetails
import kotlin.jvm.internal.Lambda

class BankAccountDetailsStoreAccessor(
    val details: ActivityBankAccountDetails, val kind: Int): Lambda<Any?>(0), ValueSupplier {

    override operator fun invoke(): Any {
        return when (kind) {
            0 -> details.defaultViewModelProviderFactory
            1 -> details.viewModelStore
            else -> details.defaultViewModelCreationExtras
        }
    }
}
