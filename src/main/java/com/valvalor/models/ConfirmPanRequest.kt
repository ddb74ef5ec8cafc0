package com.valvalor.models

import com.google.gson.annotations.SerializedName

data class ConfirmPanRequest(
    @SerializedName("pan") var pan: String? = null,
    @SerializedName("status") var status: String? = null
)
