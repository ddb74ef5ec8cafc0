package com.alvatia.public_classes

import com.valvalor.ui.ActivityMarkForClosure

import kotlin.jvm.internal.Lambda

/**
 * Supplies the activity's view-model factory, store or creation extras, chosen by [kind].
 */
class ActivityStateSupplier(val closure: ActivityMarkForClosure, val kind: Int) :
    Lambda<Any?>(0), ValueSupplier {
    /**
     * Any kind other than 0 or 1 falls through to the creation extras.
     */
    override fun invoke(): Any = when (kind) {
        0 -> closure.defaultViewModelProviderFactory
        1 -> closure.viewModelStore
        else -> closure.defaultViewModelCreationExtras
    }
}
