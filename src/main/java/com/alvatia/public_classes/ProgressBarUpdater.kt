/*
 * Fills progress bars of a LoanStepsActivity to 100, depending on a step index.
 */
package com.alvatia.public_classes

import com.valvalor.ui.LoanStepsActivity

class ProgressBarUpdater(
    val activity: LoanStepsActivity,
    val index: Int
) : Runnable {
    override fun run() {
        // Indices 0 to 3 fill only the first bar and 4 fills the first two. Any other value,
        // including a negative one, fills the first three; for example, index 7 sets bars 0, 1 and
        // 2.
        when (index) {
            0 -> activity.progressBars[0].progress = 100
            1 -> activity.progressBars[0].progress = 100
            2 -> activity.progressBars[0].progress = 100
            3 -> activity.progressBars[0].progress = 100
            4 -> {
                activity.progressBars[0].progress = 100
                activity.progressBars[1].progress = 100
            }
            else -> {
                activity.progressBars[0].progress = 100
                activity.progressBars[1].progress = 100
                activity.progressBars[2].progress = 100
            }
        }
    }
}
