/*
 * Holds a request that Gson serializes under one-letter JSON keys; only clientParams is mutable
 * and may be null.
 */
package com.alvatia.public_classes

import com.google.gson.annotations.SerializedName

data class AndroidBehaviouralRequest(
    @SerializedName("a") val requestId: String,
    @SerializedName("b") val appSessionId: String,
    @SerializedName("c") val deviceParamsBehavioural: DeviceParamsBehavioural,
    @SerializedName("d") var clientParams: ClientParams?,
)
