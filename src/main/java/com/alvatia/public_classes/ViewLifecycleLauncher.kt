/*
 * In mode 0, starts a coroutine in the fragment's view lifecycle scope. It collects conversion
 * state only while the lifecycle is at least STARTED, shows the loading bar during conversion, and
 * hides it and loads pages on success.
 */
package com.alvatia.public_classes

import android.view.View.GONE
import android.view.View.VISIBLE

class ViewLifecycleLauncher(
    private val fragment: PdfViewerFragment,
    private val mode: Int
) : ValueSupplier {
    override fun invoke(): Any? {
        if (mode == 0) {
            // Mode 0 returns the launched Job instead of the fragment.
            return fragment.viewLifecycleOwner.getLifecycleScope().launch {

                fragment.viewModel.conversionState
                    .flowWithLifecycle(fragment.lifecycle, Lifecycle.State.STARTED)
                    .collect { state ->

                        when (state) {

                            // Idle and Error leave the loading bar as it is.
                            ConversionState.Idle -> {}
                            is ConversionState.Converting -> {
                                fragment.binding.pbLoading.visibility = VISIBLE
                            }
                            is ConversionState.Success -> {
                                fragment.binding.pbLoading.visibility = GONE
                                fragment.loadRendererWithPages(state.pages)
                            }
                            is ConversionState.Error -> {}
                        }
                    }
            }
        }

        // Only modes other than 0 reach this line.
        return fragment
    }
}
