/*
 * Holds a nullable device id and a string map that Gson reads from the JSON keys "a" and "b".
 */
package com.alvatia.public_classes

import com.google.gson.annotations.SerializedName

data class IngestionResponse(
    @SerializedName("a")
    val deviceId: String?,
    @SerializedName("b")
    private var additionalData: MutableMap<String, String>?
)
