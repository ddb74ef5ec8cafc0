/*
 * Smoothly scrolls the aggregator's scroll view to the card view's top, and every key takes the
 * same path.
 */
package com.alvatia.public_classes

import com.valvalor.ui.ActivityAccountAggregator

class ScrollToTopRunnable(
    val aggregator: ActivityAccountAggregator,
    val key: Int
) : Runnable {
    override fun run() {
        when (key) {

            0 -> {
                val scrollView = aggregator.binding.scrollView
                val top = aggregator.binding.cardView.top
                // The deltas are measured from the current offsets to reach x 0 and y top; a
                // scrollY of 300 with a top of 120 scrolls by -180.
                scrollView.smoothScrollBy(0 - scrollView.scrollX, top - scrollView.scrollY)
            }

            else -> {
                val scrollView = aggregator.binding.scrollView
                val top = aggregator.binding.cardView.top
                scrollView.smoothScrollBy(0 - scrollView.scrollX, top - scrollView.scrollY)
            }
        }
    }
}
