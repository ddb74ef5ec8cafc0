package com.alvatia.public_classes

import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView
import androidx.constraintlayout.utils.widget.ImageFilterView

/**
 * View binding holder of the Aadhaar steps as their screens fill it: for activity_loan_steps
 * (LoanStepsActivity) the back arrow, the four step bars, the step label and the title; for
 * fragment_aadhaar_verification (AadhaarVerificationFragment) the details shown and the two actions.
 * The index names the layout it was made for.
 */
class AadhaarBinding(val index: Int) {
    constructor() : this(1)

    var ivBack: Any? = null
    var progressStep1: Any? = null
    var progressStep2: Any? = null
    var progressStep3: Any? = null
    var progressStep4: Any? = null
    var tvSteps: Any? = null
    var tvTitle: Any? = null

    lateinit var continueButton: Button
    lateinit var consentCheckBox: CheckBox
    lateinit var profileImage: ImageFilterView
    lateinit var verifyAadhaarText: TextView
    lateinit var aadhaarNumberText: TextView
    lateinit var addressText: TextView
    lateinit var nameText: TextView
}
