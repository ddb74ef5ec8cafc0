/*
 * A zero-argument function that returns one of an ActivityPaymentSuccess's view-model sources,
 * chosen by caseIndex. Index 0 returns the provider factory, index 1 returns the store, and any
 * other value returns the creation extras.
 */
package com.alvatia.public_classes

import com.valvalor.ui.ActivityPaymentSuccess
import kotlin.jvm.internal.Lambda

internal class ViewModelOwnerLambda(private val activityPaymentSuccess: ActivityPaymentSuccess,
    private val caseIndex: Int) :
    Lambda<Any?>(0), Function0<Any?> {
    override fun invoke(): Any? = when (caseIndex) {
        0 -> activityPaymentSuccess.defaultViewModelProviderFactory
        1 -> activityPaymentSuccess.viewModelStore
        else -> activityPaymentSuccess.defaultViewModelCreationExtras
    }
}
