/*
 * Gson-mapped bank details response holding a code, message, request id and list of bank entries.
 */
package com.valvalor.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable and defaults to null, so a missing JSON key leaves it null.
 */
data class  GetBankDetailsResponse (
    @Expose
    @SerializedName("responseCode")
    var responseCode: Int? = null,
    @Expose
    @SerializedName("responseMessage")
    var responseMessage: String? = null,
    @Expose
    @SerializedName("requestId")
    var requestId: String? = null,
    @Expose
    @SerializedName("response")
    var response: List<BankDetailInnerResponse>? = null
)
