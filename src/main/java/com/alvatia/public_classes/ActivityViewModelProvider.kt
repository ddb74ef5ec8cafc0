/*
 * Returns one of the activity's view-model values on invoke, chosen by i: 0 gives the default
 * factory, 1 the store, and any other value the default creation extras.
 */
package com.alvatia.public_classes

import com.valvalor.ui.LoanAggrementActivity
import kotlin.jvm.internal.Lambda

class ActivityViewModelProvider(
    val activity: LoanAggrementActivity,
    val i: Int
) : Lambda<Any?>(0), ValueSupplier {

    override fun invoke(): Any {
        return when (i) {
            0 -> activity.defaultViewModelProviderFactory
            1 -> activity.viewModelStore
            else -> activity.defaultViewModelCreationExtras
        }
    }
}
