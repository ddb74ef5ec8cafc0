/*
 * Holds integrity data mapped by Gson under one-letter keys; verdicts default to an empty list and
 * activity to null.
 */
package com.alvatia.public_classes

import com.google.gson.annotations.SerializedName

data class DeviceIntegrity(
    @SerializedName("a") var deviceRecognitionVerdict: List<String> = emptyList(),
    @SerializedName("b") var recentDeviceActivity: DeviceActivity? = null,
)
