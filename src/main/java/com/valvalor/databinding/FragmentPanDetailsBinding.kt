package com.valvalor.databinding

import android.widget.Button
import android.widget.TextView

/** View binding of fragment_pan_details as PanDetailsFragment fills it. */
class FragmentPanDetailsBinding {
    var btnContinue: Button? = null
    var tvVerifyAadhar: TextView? = null
    var txtDOB: TextView? = null
    var txtGender: TextView? = null
    var txtName: TextView? = null
    var txtPAN: TextView? = null
}
