/*
 * Handles clicks on two PDF search controls that differ only in the number handed to
 * SearchCycleCoroutine: 2 for kind 0 and 1 for any other kind. Each click first clears focus from
 * the query box, then launches that coroutine in the view model's scope.
 */
package com.alvatia.public_classes;

import android.view.View;

import androidx.pdf.view.search.PdfSearchView;

public final class SearchClickListener implements View.OnClickListener {

    public final int kind;
    public final PdfSearchView searchView;
    public final PdfSearchHost owner;

    public SearchClickListener(PdfSearchView pdfSearchView, PdfSearchHost searchHost, int i) {
        this.kind = i;
        this.searchView = pdfSearchView;
        this.owner = searchHost;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                this.searchView.getSearchQueryBox().clearFocus();
                PdfViewModel viewModel = this.owner.getViewModel();
                // Throws NullPointerException if the host returns no view model, before anything
                // is launched.
                viewModel.getClass();
                // Both the viewModelScope and the view model's own scope field are passed to
                // launch.
                ResultUtils.launch(ViewModelScopes.getViewModelScope(viewModel), viewModel.scope, null, new SearchCycleCoroutine(viewModel, null, 2), 2);
                return;
            default:
                this.searchView.getSearchQueryBox().clearFocus();
                PdfViewModel viewModel2 = this.owner.getViewModel();
                viewModel2.getClass();
                ResultUtils.launch(ViewModelScopes.getViewModelScope(viewModel2), viewModel2.scope, null, new SearchCycleCoroutine(viewModel2, null, 1), 2);
                return;
        }
    }
}
