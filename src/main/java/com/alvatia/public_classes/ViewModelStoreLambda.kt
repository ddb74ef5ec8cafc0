/*
 * Returns either the view-model store or the default creation extras of the lazily held owner,
 * chosen by kind.
 */
package com.alvatia.public_classes

import kotlin.jvm.internal.Lambda

internal class ViewModelStoreLambda(
    private val lazyOwner: LazyValue<*>,
    private val kind: Int
) : Lambda<Any?>(0) , ValueSupplier {

    override fun invoke(): Any? {
        return when (kind) {
            // Even kinds from 0 to 14 get the store; any other kind, such as 1 or 15, gets the
            // extras.
            0, 2, 4, 6, 8, 10, 12, 14 -> {
                val owner = lazyOwner.value as bl3
                owner.viewModelStore
            }

            else -> {
                val owner = lazyOwner.value as bl3
                // An owner that is not a b61 yields cb0.b instead.
                val factory = owner as? b61 ?: return cb0.b
                factory.defaultViewModelCreationExtras
            }
        }
    }
}
