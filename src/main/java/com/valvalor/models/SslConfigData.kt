/*
 * Maps snake_case JSON keys to leaf and intermediate pin strings and a Play Integrity flag.
 */
package com.valvalor.models

import com.google.gson.annotations.SerializedName

data class SslConfigData(
    @SerializedName("ssl_pin_leaf")
    val sslPinLeaf: String,
    @SerializedName("ssl_pin_intermediate")
    val sslPinIntermediate: String,
    @SerializedName("is_play_integrity_required")
    val isPlayIntegrityRequired: Boolean
)
