package com.valvalor.models

import com.google.gson.annotations.SerializedName

data class ExistingAccount(
    @SerializedName("type") val type: String?,
    @SerializedName("accountId") val accountId: String?
)
