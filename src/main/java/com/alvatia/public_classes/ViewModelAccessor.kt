/*
 * Returns the activity's view model factory, store or creation extras, chosen by kind; any kind
 * other than 0 or 1 gives the extras.
 */
package com.alvatia.public_classes

import com.valvalor.ui.ActivityVerifyIncome

class ViewModelAccessor(
    val activity: ActivityVerifyIncome,
    val kind: Int
) : Function0<Any> {
    override fun invoke(): Any = when (kind) { 0 -> activity.defaultViewModelProviderFactory; 1 -> activity.viewModelStore; else -> activity.defaultViewModelCreationExtras }
}
