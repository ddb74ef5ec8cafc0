/*
 * Supplies one of the activity's view-model parts on each call: type 0 the default provider
 * factory, 1 the view model store, any other value the creation extras.
 */
package com.alvatia.public_classes

import com.valvalor.ui.ActivityFinalDisbursal
import kotlin.jvm.internal.Lambda

class DisbursalViewModelLambda(private val activity: ActivityFinalDisbursal, private val type: Int) : Lambda<Any?>(0), ValueSupplier {
    override fun invoke(): Any {
        return when (type) {
            0 -> activity.defaultViewModelProviderFactory
            1 -> activity.viewModelStore
            else -> activity.defaultViewModelCreationExtras
        }
    }

}
