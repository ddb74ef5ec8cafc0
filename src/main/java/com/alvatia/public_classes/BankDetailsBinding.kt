package com.alvatia.public_classes

import android.widget.TextView

/** View binding of item_bank_details_info.xml: a bank account's masked number, name and IFSC. */
class BankDetailsBinding(
    @JvmField val tvAccountNumber: TextView,
    @JvmField val tvBankName: TextView,
    @JvmField val tvIfsc: TextView
)
