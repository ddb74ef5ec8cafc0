/*
 * Returns the technical-issue activity's view-model factory for kind 0, its store for kind 1, and
 * its default creation extras otherwise.
 */
package com.alvatia.public_classes

import com.valvalor.ui.ActivityTechnicalIssue

import kotlin.jvm.internal.Lambda

class TechnicalIssueStateSupplier(val closure: ActivityTechnicalIssue, val kind: Int) :
    Lambda<Any?>(0), ValueSupplier {
    override fun invoke(): Any = when (kind) {
        0 -> closure.defaultViewModelProviderFactory
        1 -> closure.viewModelStore
        else -> closure.defaultViewModelCreationExtras
    }
}
