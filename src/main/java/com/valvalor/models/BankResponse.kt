package com.valvalor.models

import com.google.gson.annotations.SerializedName

/** Answer of GET banks: the banks a new account can be added at. */
data class BankResponse(
    @SerializedName("responseCode") val responseCode: Int? = null,
    @SerializedName("responseMessage") val responseMessage: String? = null,
    @SerializedName("success") val success: Boolean? = null,
    @SerializedName("bankDetails") val bankDetails: List<BankName>? = null
)

/** A bank of BankResponse: its name, as the account details screen offers it. */
data class BankName(
    @SerializedName("name") val name: String? = null
)
