/*
 * Returns an activity's view-model factory for kind 0, its view-model store for kind 1, and its
 * default creation extras otherwise.
 */
package com.alvatia.public_classes

import com.valvalor.ui.AaResultActivity

class ActivityViewModelAccessor2(val activity: AaResultActivity, val kind: Int) : ValueSupplier {

    override fun invoke(): Any {
        return when (kind) {
            0 -> activity.defaultViewModelProviderFactory
            1 -> activity.viewModelStore
            else -> activity.defaultViewModelCreationExtras
        }
    }
}
