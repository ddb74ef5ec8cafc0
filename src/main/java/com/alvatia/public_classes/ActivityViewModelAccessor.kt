/*
 * Exposes, as a no-argument function, one of an ActivityAccountAggregator's view-model properties,
 * read afresh on each call and picked by mode; any mode other than 0 or 1 yields the creation
 * extras.
 */
package com.alvatia.public_classes

import com.valvalor.ui.ActivityAccountAggregator

class ActivityViewModelAccessor(
    private val aggregator: ActivityAccountAggregator,
    private val mode: Int // 0=defaultViewModelProviderFactory, 1=viewModelStore, otherwise defaultViewModelCreationExtras
) : () -> Any {
    override fun invoke(): Any {
        return when (mode) {
            0 -> aggregator.defaultViewModelProviderFactory
            1 -> aggregator.viewModelStore
            else -> aggregator.defaultViewModelCreationExtras
        }
    }
}
