/*
 * Gson-mapped reply pairing a nested InitiateOTPRequest with a numeric response code and message.
 */
package com.valvalor.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * All fields default to null, so check each one before use.
 */
data class MobileNumberResponse(
    @SerializedName("initiateOTPRequest")
    @Expose
    var initiateOTPRequest: InitiateOTPRequest? = null,
    @SerializedName("responseCode")
    @Expose
    var responseCode: Int? = null,
    @SerializedName("responseMessage")
    @Expose
    var responseMessage: String? = null
)
