package com.alvatia.public_classes

import com.google.gson.annotations.SerializedName

/**
 * What identifies the device (DeviceParams "b"): its identifiers, and, when the fingerprint
 * collection (DeviceInfoCollector5.collectFingerprint) filled them, its hardware, network,
 * installed apps and build.
 */
data class DeviceIdRawData(
    @SerializedName("a") val ids: AndroidDeviceIDs,
    @SerializedName("b") val hardware: HardwareFingerprintRawData? = null,
    @SerializedName("c") val network: NetworkData? = null,
    @SerializedName("d") val installedApps: InstalledAppsRawData? = null,
    @SerializedName("e") val deviceInfo: DeviceInfo? = null
)
