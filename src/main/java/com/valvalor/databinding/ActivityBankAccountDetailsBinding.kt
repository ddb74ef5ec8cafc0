package com.valvalor.databinding

import android.widget.TextView

/**
 * View binding of activity_bank_account_details.xml, filled by ActivityBankAccountDetails from the
 * views it looks up. WorkflowNavigator reads the typed fields under its own names (*Input).
 */
class ActivityBankAccountDetailsBinding {
    var layout: Any? = null
    var button: Any? = null
    var checkBox: Any? = null
    var bankName: Any? = null
    var accountNumber: Any? = null
    var confirmAccountNumber: Any? = null
    var ifsc: Any? = null

    val bankNameInput: TextView get() = bankName as TextView
    val accountNumberInput: TextView get() = accountNumber as TextView
    val ifscInput: TextView get() = ifsc as TextView
}
