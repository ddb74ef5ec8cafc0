package com.alvatia.public_classes

import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withStarted
import kotlinx.coroutines.launch

suspend fun collectFragmentState(fragment: PdfViewerFragment) {
    // Suspends for as long as the flow is collected.
    fragment.viewModel.flow.collect(FragmentStateCollector(fragment, 0))
}

suspend fun awaitStarted(fragment: PdfViewerFragment) {
    // Starts collecting in the view lifecycle scope once the view is at least STARTED.
    fragment.viewLifecycleOwner.lifecycle.withStarted {
        // Launching lets withStarted return at once. Collection ends when the view lifecycle scope
        // is cancelled.
        fragment.viewLifecycleOwner.lifecycleScope.launch {
            collectFragmentState(fragment)
        }
    }
}
