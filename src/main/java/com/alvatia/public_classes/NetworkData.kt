package com.alvatia.public_classes

import com.google.gson.annotations.SerializedName

/** The device's network (DeviceParams "c"): active transport, VPN, proxy, carrier and SIMs. */
data class NetworkData(
    @SerializedName("a") val transportType: String,
    @SerializedName("b") val isVpn: Boolean,
    @SerializedName("c") val proxy: String?,
    @SerializedName("d") val operatorName: String?,
    @SerializedName("e") val networkCountryIso: String?,
    @SerializedName("f") val simInfo: List<SimInfo>
)
