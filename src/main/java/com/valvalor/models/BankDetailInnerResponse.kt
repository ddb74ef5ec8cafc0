package com.valvalor.models

import com.google.gson.annotations.SerializedName

/** One saved bank account in GetBankDetailsResponse (GET /customer/bank-accounts). */
data class BankDetailInnerResponse(
    @SerializedName("bankName") val bankName: String? = null,
    @SerializedName("maskedAccountNumber") val maskedAccountNumber: String? = null,
    @SerializedName("maskedIfsc") val maskedIfsc: String? = null
)
