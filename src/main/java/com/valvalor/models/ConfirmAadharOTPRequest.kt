package com.valvalor.models

import com.google.gson.annotations.SerializedName

data class ConfirmAadharOTPRequest(
    @SerializedName("otp") val otp: String? = null,
    @SerializedName("key") val key: String? = null
)
