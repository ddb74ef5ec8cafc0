/*
 * Returns ActivityLoanSummary's view model factory for kind 0, its view model store for 1, and its
 * creation extras otherwise.
 */
package com.alvatia.public_classes

import com.valvalor.ui.ActivityLoanSummary

class LoanSummaryProvider(val loanSummary: ActivityLoanSummary, val kind: Int) : ValueSupplier {
    override fun invoke(): Any = when (kind) {
        0 -> loanSummary.defaultViewModelProviderFactory
        1 -> loanSummary.viewModelStore
        else -> loanSummary.defaultViewModelCreationExtras
    }
}
