package com.alvatia.public_classes

import com.google.gson.annotations.SerializedName

/**
 * Raw hardware-related fingerprint data, including device specifications, battery status
 * and camera details.
 *
 * @property manufacturerName The manufacturer of the device.
 * @property modelName The model name of the device.
 * @property totalRAM Information about the total RAM of the device.
 * @property totalInternalStorageSpace Information about the internal storage space.
 * @property totalExternalStorageSpace Information about the external storage space.
 * @property procCpuInfo Map containing CPU information entries.
 * @property sensors List of sensors present on the device.
 * @property inputDevices List of input devices of the device.
 * @property batteryHealth The health status of the battery.
 * @property batteryFullCapacity The full capacity of the battery.
 * @property cameraList List of cameras available on the device.
 * @property glesVersion The OpenGL ES version supported by the device.
 * @property abiType The Application Binary Interface type.
 * @property coresCount The number of CPU cores.
 * @property audioCurrentVolume The current audio volume level.
 * @property batteryChargeStatus The charging status of the battery.
 * @property batteryLevel The current battery level.
 * @property batteryTemperature The temperature of the battery.
 * @property batteryVoltage The voltage of the battery.
 * @property cpuCount The number of CPUs.
 * @property cpuHash A hash representing the CPU.
 * @property cpuSpeed The speed of the CPU.
 * @property cpuType The type of CPU.
 * @property deviceHash A hash representing the device.
 * @property biometricStatus The biometric status of the device.
 * @property gpuInfo Information about the GPU.
 */
class HardwareFingerprintRawData(
    @SerializedName("a") private val manufacturerName: String?,
    @SerializedName("b") private val modelName: String?,
    @SerializedName("c") private val totalRAM: MemoryStats,
    @SerializedName("d") private val totalInternalStorageSpace: MemoryStats,
    @SerializedName("e") private val totalExternalStorageSpace: MemoryStats?,
    @SerializedName("f") private val procCpuInfo: Map<String, String>,
    @SerializedName("g") private val sensors: List<SensorData>,
    @SerializedName("h") private val inputDevices: List<InputDeviceData>,
    @SerializedName("i") private val batteryHealth: String?,
    @SerializedName("j") private val batteryFullCapacity: String?,
    @SerializedName("k") private val cameraList: List<CameraInfo>,
    @SerializedName("l") private val glesVersion: String?,
    @SerializedName("m") private val abiType: String?,
    @SerializedName("n") private val coresCount: Int,
    @SerializedName("o") private val audioCurrentVolume: Int,
    @SerializedName("p") private val batteryChargeStatus: String?,
    @SerializedName("q") private val batteryLevel: String?,
    @SerializedName("r") private val batteryTemperature: String?,
    @SerializedName("s") private val batteryVoltage: String?,
    @SerializedName("t") private val cpuCount: String?,
    @SerializedName("u") private val cpuHash: String?,
    @SerializedName("v") private val cpuSpeed: String?,
    @SerializedName("w") private val cpuType: String?,
    @SerializedName("x") private val deviceHash: String?,
    @SerializedName("y") private val biometricStatus: String?,
    @SerializedName("z") private val gpuInfo: GpuInfo?
)
{
    // The only property readable from outside the class. Every other field leaves this class only
    // through serialization, equals, hashCode or toString.
    fun getTotalInternalStorageSpace(): MemoryStats {
        return totalInternalStorageSpace
    }

    // This is value equality over all 26 constructor fields. A field added to or dropped from the
    // constructor must also be changed here and in hashCode, or equal objects could hash
    // differently.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // The class is final, so this type check keeps equality symmetric.
        if (other !is HardwareFingerprintRawData) return false

        if (manufacturerName != other.manufacturerName) return false
        if (modelName != other.modelName) return false
        // Nested types are compared with their own equals. A type without an override falls back
        // to reference identity, so two separately built copies would be unequal.
        if (totalRAM != other.totalRAM) return false
        if (totalInternalStorageSpace != other.totalInternalStorageSpace) return false
        if (totalExternalStorageSpace != other.totalExternalStorageSpace) return false
        // Map equality ignores entry order, but the list comparisons below are order-sensitive.
        // The same sensors reported in a different order make the objects unequal.
        if (procCpuInfo != other.procCpuInfo) return false
        if (sensors != other.sensors) return false
        if (inputDevices != other.inputDevices) return false
        if (batteryHealth != other.batteryHealth) return false
        if (batteryFullCapacity != other.batteryFullCapacity) return false
        if (cameraList != other.cameraList) return false
        if (glesVersion != other.glesVersion) return false
        if (abiType != other.abiType) return false
        if (coresCount != other.coresCount) return false
        if (audioCurrentVolume != other.audioCurrentVolume) return false
        if (batteryChargeStatus != other.batteryChargeStatus) return false
        if (batteryLevel != other.batteryLevel) return false
        if (batteryTemperature != other.batteryTemperature) return false
        if (batteryVoltage != other.batteryVoltage) return false
        if (cpuCount != other.cpuCount) return false
        if (cpuHash != other.cpuHash) return false
        if (cpuSpeed != other.cpuSpeed) return false
        if (cpuType != other.cpuType) return false
        if (deviceHash != other.deviceHash) return false
        if (biometricStatus != other.biometricStatus) return false
        if (gpuInfo != other.gpuInfo) return false

        return true
    }

    override fun hashCode(): Int {
        // This is the usual 31-multiplier fold in declaration order, where null contributes 0 and
        // Int overflow wraps. For example, a null manufacturerName and a modelName of "A" give 0,
        // then 31 * 0 + 65 = 65.
        var result = manufacturerName?.hashCode() ?: 0
        result = 31 * result + (modelName?.hashCode() ?: 0)
        result = 31 * result + totalRAM.hashCode()
        result = 31 * result + totalInternalStorageSpace.hashCode()
        result = 31 * result + (totalExternalStorageSpace?.hashCode() ?: 0)
        result = 31 * result + procCpuInfo.hashCode()
        result = 31 * result + sensors.hashCode()
        result = 31 * result + inputDevices.hashCode()
        result = 31 * result + (batteryHealth?.hashCode() ?: 0)
        result = 31 * result + (batteryFullCapacity?.hashCode() ?: 0)
        result = 31 * result + cameraList.hashCode()
        result = 31 * result + (glesVersion?.hashCode() ?: 0)
        result = 31 * result + (abiType?.hashCode() ?: 0)
        // Int fields add their value directly, which matches Int.hashCode().
        result = 31 * result + coresCount
        result = 31 * result + audioCurrentVolume
        result = 31 * result + (batteryChargeStatus?.hashCode() ?: 0)
        result = 31 * result + (batteryLevel?.hashCode() ?: 0)
        result = 31 * result + (batteryTemperature?.hashCode() ?: 0)
        result = 31 * result + (batteryVoltage?.hashCode() ?: 0)
        result = 31 * result + (cpuCount?.hashCode() ?: 0)
        result = 31 * result + (cpuHash?.hashCode() ?: 0)
        result = 31 * result + (cpuSpeed?.hashCode() ?: 0)
        result = 31 * result + (cpuType?.hashCode() ?: 0)
        result = 31 * result + (deviceHash?.hashCode() ?: 0)
        result = 31 * result + (biometricStatus?.hashCode() ?: 0)
        result = 31 * result + (gpuInfo?.hashCode() ?: 0)
        return result
    }

    // The text uses Kotlin property names, not the single-letter JSON keys from @SerializedName.
    // Renaming a property changes this text but not the JSON, and changing an annotation changes
    // the JSON but not this text.
    override fun toString(): String {
        return "HardwareFingerprintRawData(manufacturerName=$manufacturerName, modelName=$modelName, totalRAM=$totalRAM, totalInternalStorageSpace=$totalInternalStorageSpace, totalExternalStorageSpace=$totalExternalStorageSpace, procCpuInfo=$procCpuInfo, sensors=$sensors, inputDevices=$inputDevices, batteryHealth=$batteryHealth, batteryFullCapacity=$batteryFullCapacity, cameraList=$cameraList, glesVersion=$glesVersion, abiType=$abiType, coresCount=$coresCount, audioCurrentVolume=$audioCurrentVolume, batteryChargeStatus=$batteryChargeStatus, batteryLevel=$batteryLevel, batteryTemperature=$batteryTemperature, batteryVoltage=$batteryVoltage, cpuCount=$cpuCount, cpuHash=$cpuHash, cpuSpeed=$cpuSpeed, cpuType=$cpuType, deviceHash=$deviceHash, biometricStatus=$biometricStatus, gpuInfo=$gpuInfo)"
    }
}
