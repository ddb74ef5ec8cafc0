package com.alvatia.public_classes

import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.valvalor.ui.ActivityLoanSummary
import com.valvalor.viewmodel.LoanSummaryViewModel

/**
 * The summary's document links: kind 0 asks for the Key Fact Statement, any other kind for the
 * sanction letter, both for the offer the screen shows.
 */
class SummaryClickListener(private val summary: ActivityLoanSummary, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        val request = summary.buildLoanSummaryRequest() ?: return
        // The screen's own view model (same store and factory as its viewModels() delegate).
        val viewModel = ViewModelProvider(summary)[LoanSummaryViewModel::class.java]
        if (kind == 0) viewModel.initiateKFA(summary.authToken.orEmpty(), request)
        else viewModel.initiateSansionLetter(summary.authToken.orEmpty(), request)
    }
}
