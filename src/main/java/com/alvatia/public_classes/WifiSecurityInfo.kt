package com.alvatia.public_classes

import com.google.gson.annotations.SerializedName

/**
 * The unsecured Wi-Fi check: whether the active network is Wi-Fi, its SSID, whether it is open,
 * its security type (or scan capabilities), its Wi-Fi standard and how this was determined.
 * Gson writes these under the keys a to f.
 */
data class WifiSecurityInfo(
    @SerializedName("a") val isWifi: Boolean,
    @SerializedName("b") val ssid: String?,
    @SerializedName("c") val isUnsecured: Boolean?,
    @SerializedName("d") val securityType: String?,
    @SerializedName("e") val wifiStandard: Int?,
    @SerializedName("f") val reason: String
)
