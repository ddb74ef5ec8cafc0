package com.alvatia.public_classes

import com.valvalor.models.BankDetails

/**
 * Hands the customer's bank accounts from WorkflowNavigator (capture-bank-details) to ActivityBankList.
 */
object ArrayBounds {
    @JvmField
    var banks: List<BankDetails>? = null
}
