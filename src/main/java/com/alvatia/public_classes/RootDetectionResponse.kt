package com.alvatia.public_classes

import com.google.gson.annotations.SerializedName

/** The root checks' findings (DeviceStatusCollector); isRooted is true when any check flags the device. */
data class RootDetectionResponse(
    @SerializedName("a") val isRooted: Boolean,
    @SerializedName("b") val isMagiskTMPFS: Boolean,
    @SerializedName("c") val iOCTL: List<String>,
    @SerializedName("d") val setEnforce: List<String>,
    @SerializedName("e") val superLogins: List<String>,
    @SerializedName("f") val propertyFilePaths: List<String>,
    @SerializedName("g") val debugProperties: List<String>,
    @SerializedName("h") val bridges: List<String>,
    @SerializedName("i") val settingsCheckDetected: Boolean,
    @SerializedName("j") val knownLibraries: List<String>,
    @SerializedName("k") val pSUInstalled: Boolean,
    @SerializedName("l") val mismatchedRootBinaries: Boolean,
    @SerializedName("m") val propSecurity: Boolean?,
    @SerializedName("n") val mismatchedWithProc: Boolean?,
    @SerializedName("o") val securityCheckResult: Boolean?,
    @SerializedName("p") val finalCheckPassed: Boolean
)
