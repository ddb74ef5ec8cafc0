package com.valvalor.models

import com.google.gson.annotations.SerializedName

data class ConfirmAadhaarwithOTPRequest(
    @SerializedName("aadhaar") var aadhaar: String? = null,
    @SerializedName("status") var status: String? = null
)
