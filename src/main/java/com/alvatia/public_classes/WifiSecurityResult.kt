/*
 * Holds one Wi-Fi check outcome for Gson. Every field is nullable and stored under a one-letter
 * JSON name, so renaming a property does not change the format.
 */
package com.alvatia.public_classes

import com.google.gson.annotations.SerializedName

data class WifiSecurityResult(
    @SerializedName("a") private val isWifiConnected: Boolean?,
    @SerializedName("b") private val ssid: String?,
    @SerializedName("c") private val isUnsecured: Boolean?,
    @SerializedName("d") private val capabilities: String?,
    @SerializedName("e") private val wifiStandard: Int?,
    @SerializedName("f") private val reason: String?
)
