package com.valvalor.models

import com.google.gson.annotations.SerializedName

data class FaceMatchScoreRequest(
    @SerializedName("selfieImageBase64") val selfieImageBase64: String? = null
)
