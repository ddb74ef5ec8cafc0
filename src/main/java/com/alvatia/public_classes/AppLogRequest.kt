package com.alvatia.public_classes

import com.google.gson.annotations.SerializedName

/** A log line of the SDK sent to its server. */
data class AppLogRequest(
    @SerializedName("a") val requestId: String,
    @SerializedName("b") val sessionId: String?,
    @SerializedName("c") val message: String
)
