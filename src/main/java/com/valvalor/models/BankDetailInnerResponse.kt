package com.valvalor.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * One of the customer's bank accounts in GetBankDetailsResponse, as the bank accounts screen and its list show it.
 */
data class BankDetailInnerResponse(
    @Expose @SerializedName("bankName") var bankName: String? = null,
    @Expose @SerializedName("maskedAccountNumber") var maskedAccountNumber: String? = null,
    @Expose @SerializedName("maskedIfsc") var maskedIfsc: String? = null
)
