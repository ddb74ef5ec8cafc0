/*
 * Holds a sensor's name and vendor, serialized by Gson under short keys.
 */
package com.alvatia.public_classes

import com.google.gson.annotations.SerializedName

data class SensorData(
    @SerializedName("a")
    private val sensorName: String,

    @SerializedName("b")
    private val vendorName: String
)
