/*
 * Gson-mapped body holding one nullable otp string under the key "otp".
 */
package com.valvalor.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class OtpVerifyRequest(
    @SerializedName("otp")
    @Expose
    var otp: String? = null
)
