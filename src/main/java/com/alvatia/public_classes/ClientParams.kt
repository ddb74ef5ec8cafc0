package com.alvatia.public_classes

import com.alvatia.public_classes.common.Options
import com.google.gson.annotations.SerializedName

/** Who asks: the client's options and session, sent with each signal upload. */
data class ClientParams(
    @SerializedName("a") val buildId: String,
    @SerializedName("b") val clientId: String,
    @SerializedName("c") val sessionId: String,
    @SerializedName("d") val userId: String?,
    @SerializedName("e") val phoneNumber: String?,
    @SerializedName("f") val merchantId: String?,
    @SerializedName("g") val userEventType: String?,
    @SerializedName("h") val additionalAttributes: Map<String, String>,
    @SerializedName("i") val environment: Int
)

fun buildClientParams(buildId: String, intelligence: IdentityManager): ClientParams = ClientParams(
    buildId, Options.clientId, intelligence.sessionId, Options.userId, Options.phoneNumber,
    Options.merchantId, Options.userEventType?.name, Options.additionalAttributes, Options.environment
)
