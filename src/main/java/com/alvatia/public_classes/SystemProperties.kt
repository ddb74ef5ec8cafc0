package com.alvatia.public_classes

import com.google.gson.annotations.SerializedName

/**
 * Fields are serialized under the keys "a" and "b"; renaming them leaves the JSON unchanged.
 */
data class SystemProperties(
    @SerializedName(value = "a")
    private val systemBootDigests: List<String>,
    @SerializedName(value = "b")
    private val allProperties: Map<String, String>,
)
