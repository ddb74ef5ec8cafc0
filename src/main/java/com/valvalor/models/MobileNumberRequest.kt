package com.valvalor.models

import com.google.gson.annotations.SerializedName

data class MobileNumberRequest(
    @SerializedName("phoneNumber") val phoneNumber: String?,
    @SerializedName("callingCode") val callingCode: String?
)
