/*
 * Lazily supplies one view-model source of the activity, chosen by kind: 0 the default factory, 1
 * the store, any other value the creation extras.
 */
package com.alvatia.public_classes

import com.valvalor.ui.ActivityWelcome
import kotlin.jvm.internal.Lambda

class WelcomeViewModelOwner(
    @JvmField val activity: ActivityWelcome,
    @JvmField val kind: Int,
) : Lambda<Any?>(0), ValueSupplier {
    override fun invoke(): Any {
        return when (kind) {
            0 -> activity.defaultViewModelProviderFactory
            1 -> activity.viewModelStore
            else -> activity.defaultViewModelCreationExtras
        }
    }
}
