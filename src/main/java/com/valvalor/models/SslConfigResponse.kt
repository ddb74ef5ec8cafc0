/*
 * Wraps a success flag, an optional message and an optional SslConfigData, read from snake_case
 * JSON keys.
 */
package com.valvalor.models

import com.google.gson.annotations.SerializedName

data class SslConfigResponse(
    @SerializedName("success")
    val success: Boolean,
    @SerializedName("message")
    val message: String?,
    @SerializedName("config_data")
    val configData: SslConfigData?
)
