/*
 * Gson model holding a SubmitOTPRequest with a response code and message; all three are nullable
 * and default to null.
 */
package com.valvalor.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class SubmitOTPResponse(
    @Expose
    @SerializedName("submitOTPRequest")
    var submitOTPRequest: SubmitOTPRequest? = null,
    @Expose
    @SerializedName("responseCode")
    var responseCode: Int? = null,
    @Expose
    @SerializedName("responseMessage")
    var responseMessage: String? = null
)
