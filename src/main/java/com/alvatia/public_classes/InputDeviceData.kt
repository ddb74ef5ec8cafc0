/*
 * Holds name and vendor strings, which Gson maps to the JSON keys a and b.
 */
package com.alvatia.public_classes

import com.google.gson.annotations.SerializedName

data class InputDeviceData(
    @SerializedName("a") private val name: String,
    @SerializedName("b") private val vendor: String,
)
