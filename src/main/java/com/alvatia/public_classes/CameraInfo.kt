package com.alvatia.public_classes

import com.google.gson.annotations.SerializedName

/** One camera of the device: its id, which way it faces ("front", "back", "unknown") and its sensor orientation. */
data class CameraInfo(
    @SerializedName("a") val cameraId: String,
    @SerializedName("b") val lensFacing: String,
    @SerializedName("c") val orientation: String
)
