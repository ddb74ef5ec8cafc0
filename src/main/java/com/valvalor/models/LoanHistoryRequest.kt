package com.valvalor.models

import com.google.gson.annotations.SerializedName

data class LoanHistoryRequest(
    @SerializedName("page") val page: Int,
    @SerializedName("pageSize") val pageSize: Int
)
