/*
 * Returns one of an activity's view-model inputs, picked by index: the default provider factory
 * for 0, the store for 1, and the creation extras for any other value.
 */
package com.alvatia.public_classes

import com.valvalor.ui.LoanStepsActivity
import kotlin.jvm.internal.Lambda

class LoanStepsViewModelLambda(val activity: LoanStepsActivity, val index: Int) :
    Lambda<Any>(0), Function0<Any> {
    override fun invoke(): Any {
        return with(activity) {
            when (index) {
                0 -> defaultViewModelProviderFactory
                1 -> viewModelStore
                else -> defaultViewModelCreationExtras
            }
        }
    }
}
