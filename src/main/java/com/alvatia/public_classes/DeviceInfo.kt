package com.alvatia.public_classes

import com.google.gson.annotations.SerializedName

/**
 * The device's build and OS (DeviceInfoCollector4): Gson writes these under the keys a to j. The
 * system properties are the Base64 bytes of their JSON report.
 */
class DeviceInfo(
    @SerializedName("a") val fingerprint: String?,
    @SerializedName("b") val androidVersion: String?,
    @SerializedName("c") val sdkVersion: String?,
    @SerializedName("d") val kernelVersion: String?,
    @SerializedName("e") val codecList: List<Any?>,
    @SerializedName("f") val encryptionStatus: String?,
    @SerializedName("g") val securityProvidersData: List<Any?>,
    @SerializedName("h") val serialNumber: String?,
    @SerializedName("i") val bootId: String?,
    @SerializedName("j") val systemProperties: ByteArray?
)
