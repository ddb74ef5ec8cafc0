package com.alvatia.public_classes

/**
 * View binding of activity_loan_steps as LoanStepsActivity fills it: the back arrow, the four
 * step bars, the step label and the title. The index names the layout it was made for.
 */
class AadhaarBinding(val index: Int) {
    var ivBack: Any? = null
    var progressStep1: Any? = null
    var progressStep2: Any? = null
    var progressStep3: Any? = null
    var progressStep4: Any? = null
    var tvSteps: Any? = null
    var tvTitle: Any? = null
}
