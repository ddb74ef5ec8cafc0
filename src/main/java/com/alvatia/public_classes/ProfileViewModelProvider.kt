package com.alvatia.public_classes

import com.valvalor.ui.ActivityProfile

import kotlin.jvm.internal.Lambda

// Supplies the profile screen's view-model factory, store or creation extras, chosen by kind.
class ProfileViewModelProvider(
    private val owner: ActivityProfile,
    private val kind: Int
) : Lambda<Any?>(0), ValueSupplier {
    /**
     * Kind 0 returns the factory, 1 the store, and any other value the creation extras.
     */
    override fun invoke(): Any {
        return when (kind) {
            0 -> owner.defaultViewModelProviderFactory
            1 -> owner.viewModelStore
            else -> owner.defaultViewModelCreationExtras
        }
    }
}
