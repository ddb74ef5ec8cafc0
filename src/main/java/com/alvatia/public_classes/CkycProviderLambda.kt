package com.alvatia.public_classes

import com.valvalor.ui.ActivityCKYC

/**
 * Supplies the activity's view-model factory, store or creation extras, chosen by [index].
 */
class CkycProviderLambda(private val ckyc: ActivityCKYC, private val index: Int) : ValueSupplier {
    /**
     * Index 0 gives the factory and 1 the store. Any other value, negatives included, yields the
     * creation extras.
     */
    override fun invoke(): Any = when (index) {
        0 -> ckyc.defaultViewModelProviderFactory
        1 -> ckyc.viewModelStore
        else -> ckyc.defaultViewModelCreationExtras
    }
}
