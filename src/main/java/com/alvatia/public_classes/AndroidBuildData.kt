/*
 * Carries device build properties for Gson serialization, which writes each private field under
 * its one-letter SerializedName key instead of its property name.
 */
package com.alvatia.public_classes

import com.google.gson.annotations.SerializedName

data class AndroidBuildData(
    @SerializedName("a") private val brand: String,
    @SerializedName("b") private val device: String,
    @SerializedName("c") private val fingerprint: String,
    @SerializedName("d") private val model: String,
    @SerializedName("e") private val manufacturer: String,
    @SerializedName("f") private val hardware: String,
    @SerializedName("g") private val product: String,
    @SerializedName("h") private val board: String,
    @SerializedName("i") private val bootloader: String,
    @SerializedName("j") private val androidSecurityPatch: String,
    @SerializedName("k") private val buildId: String,
    @SerializedName("l") private val buildNumber: String,
)
