package com.alvatia.public_classes

import com.google.gson.annotations.SerializedName

/** The hooking checks' results (SessionUploadRequest); isHooking is true when any of them detects. */
data class ProximityState(
    @SerializedName("a") val isHooking: Boolean,
    @SerializedName("b") val framework: DetectionResult?,
    @SerializedName("c") val loadedLibraries: DetectionResult?,
    @SerializedName("d") val stackTrace: DetectionResult?,
    @SerializedName("e") val installedPackages: DetectionResult?,
    @SerializedName("f") val openPorts: DetectionResult?,
    @SerializedName("g") val memoryMaps: DetectionResult?,
    @SerializedName("h") val nativeMethods: DetectionResult?,
    @SerializedName("i") val runningProcesses: DetectionResult?,
    @SerializedName("j") val systemProperties: DetectionResult?
)
