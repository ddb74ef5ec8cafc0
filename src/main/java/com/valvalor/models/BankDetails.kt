package com.valvalor.models

import com.google.gson.annotations.SerializedName

/**
 * One of the customer's bank accounts on record, as the capture-bank-details step lists them
 * (KYCData.bankAccounts); ActivityBankList offers them and sends the chosen accountId.
 */
data class BankDetails(
    @SerializedName("accountId") val accountId: String? = null,
    @SerializedName("bankName") val bankName: String? = null,
    @SerializedName("maskedAccountNumber") val maskedAccountNumber: String? = null,
    @SerializedName("maskedIfsc") val maskedIfsc: String? = null
)
