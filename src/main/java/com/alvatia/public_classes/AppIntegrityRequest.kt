package com.alvatia.public_classes

import com.google.gson.annotations.SerializedName

/** A Play Integrity token sent to the SDK server for its verdict. */
data class AppIntegrityRequest(
    @SerializedName("a") val token: String,
    @SerializedName("b") val requestNonce: String?,
    @SerializedName("c") val requestId: String,
    @SerializedName("d") val sessionId: String?,
    @SerializedName("e") val cookie: String?,
    @SerializedName("f") val nonce: String?
)
