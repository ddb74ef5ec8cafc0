package com.alvatia.public_classes

import com.google.gson.annotations.SerializedName

/**
 * An app log sent to the SDK server (sendAppLog): the task that sent it, the session, the stored
 * internal data (null when there is none) and a description of the device.
 */
data class AppLogRequest(
    @SerializedName("a") val taskId: Int,
    @SerializedName("b") val sessionId: String?,
    @SerializedName("c") val internalData: String?,
    @SerializedName("d") val device: String
)
