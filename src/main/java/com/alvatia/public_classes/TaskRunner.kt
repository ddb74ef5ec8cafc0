package com.alvatia.public_classes

import com.valvalor.ui.LoanStepsActivity

/**
 * A dialog's deferred action chosen by [kind]; kind 7 (after the "selfie verified" sheet) opens
 * the personal-details step in LoanStepsActivity.
 */
class TaskRunner(private val kind: Int, private val target: Any?) : () -> Unit {
    override fun invoke() {
        when (kind) {
            7 -> (target as LoanStepsActivity).showFragment(4)
        }
    }
}
