/*
 * Returns one view model component of the activity, chosen by slot: 0 gives the default factory, 1
 * the ViewModelStore, and any other value the default creation extras.
 */
package com.alvatia.public_classes

import com.valvalor.ui.ActivityAccountDisbursal
import kotlin.jvm.internal.Lambda

class ViewModelLambda(private val param: ActivityAccountDisbursal, private val slot: Int) : Lambda<Any?>(0), ValueSupplier {
    override fun invoke(): Any {
        return param.run {
            when (slot) {
                0 -> defaultViewModelProviderFactory
                1 -> viewModelStore
                else -> defaultViewModelCreationExtras
            }
        }
    }
}
