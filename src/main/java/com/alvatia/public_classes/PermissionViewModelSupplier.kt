/*
 * Supplies, by kind, the activity's default ViewModel factory (0), its ViewModelStore (1) or, for
 * any other kind, its default creation extras.
 */
package com.alvatia.public_classes

import com.valvalor.ui.PermissionActivity

import kotlin.jvm.internal.Lambda

internal class PermissionViewModelSupplier(
    private val activity: PermissionActivity,
    private val kind: Int
) : Lambda<Any?>(0), ValueSupplier {

    /**
     * Each call reads the activity's current value; nothing is cached.
     */
    override fun invoke(): Any {
        return when (kind) {
            0 -> {
                activity.defaultViewModelProviderFactory
            }
            1 -> {
                activity.viewModelStore
            }
            else -> {
                activity.defaultViewModelCreationExtras
            }
        }
    }
}
