package com.alvatia.public_classes

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.coroutineScope

/**
 * Builds one HardwareFingerprintRawData from two kinds of input: results handed in as Deferred
 * sources, and values gathered during collect. The context supplies the appId passed with every
 * gathered value, and scope is handed to each collector instance.
 */
class DeviceInfoCollector2(
    private val context: AppContext,
    private val mapSource: Deferred<Map<String, String>>,
    private val sensorSource: Deferred<List<CameraInfo>>,
    private val audioSource: Deferred<String>,
    private val batterySource: Deferred<String>,
    private val batteryTempSource: Deferred<String>,
    private val batteryLevelSource: Deferred<String>,
    private val glesSource: Deferred<String>,
    private val abiSource: Deferred<String>,
    private val coresSource: Deferred<String>,
    private val inputSource: Deferred<String>,
    private val scope: RootParamsCollector
) {

    /**
     * Kotlin evaluates the named arguments in the order written. Each collector call and each
     * await therefore runs one after another, and a slow source delays every field after it.
     */
    suspend fun collect() = coroutineScope {
        // Each gathered field passes its key, the appId and a fallback to DeviceIdUtils.resolve. The
        // fallbacks are an empty string, MemoryStats(0L, 0L, false), an empty list or -1, except
        // "HARDWARE_UNAVAILABLE" for biometric status and null for GPU info. The awaited sources
        // get no fallback here, so whatever they yield or throw passes straight through. Each
        // field builds its own fresh collector instance.
        HardwareFingerprintRawData(
            manufacturerName = DeviceIdUtils.resolve(
                "manufacturerName",
                context.appId,
                "",
            ) { DeviceInfoCollector7(scope).getManufacturer() },

            modelName = DeviceIdUtils.resolve(
                "modelName",
                context.appId,
                "",
            ) { DeviceInfoCollector7(scope).getModel() },

            totalRAM = DeviceIdUtils.resolve(
                "totalRAM",
                context.appId, MemoryStats(0L, 0L, false),
            ) { DeviceInfoCollector7(scope).getMemoryStats() },

            totalInternalStorageSpace = DeviceIdUtils.resolve(
                "totalInternalStorageSpace",
                context.appId, MemoryStats(0L, 0L, false),
            ) { DeviceInfoCollector7(scope).getStorageStats() },

            totalExternalStorageSpace = DeviceIdUtils.resolve(
                "totalExternalStorageSpace",
                context.appId, MemoryStats(0L, 0L, false),
            ) { DeviceInfoCollector7(scope).getExternalStorageStats() },

            procCpuInfo = mapSource.await(),

            sensors = DeviceIdUtils.resolve(
                "sensors",
                context.appId,
                listOf<SensorData>(),
            ) { DeviceInfoCollector7(scope).getSensors() },

            inputDevices = DeviceIdUtils.resolve(
                "getInputDeviceData",
                context.appId,
                listOf<InputDeviceData>(),
            ) { DeviceInfoCollector7(scope).getInputDevices() },

            batteryHealth = DeviceIdUtils.resolve(
                "getBatteryHealth",
                context.appId,
                "",
            ) { DeviceInfoCollector7(scope).getBatteryHealth() },

            batteryFullCapacity = DeviceIdUtils.resolve(
                "batteryFullCapacity",
                context.appId,
                "",
            ) { DeviceInfoCollector9(scope, context, 4)() },

            cameraList = sensorSource.await(),

            glesVersion = DeviceIdUtils.resolve(
                "glesVersion",
                context.appId,
                "",
            ) { DeviceInfoCollector3(scope, 17)() },

            abiType = DeviceIdUtils.resolve(
                "getAbiType",
                context.appId,
                "",
            ) { DeviceInfoCollector3(scope, 21)() },

            coresCount = DeviceIdUtils.resolve(
                "getCoresCount",
                context.appId,
                -1,
            ) { DeviceInfoCollector3(scope, 24)() },

            audioCurrentVolume = DeviceIdUtils.resolve(
                "getAudioVolumeCurrent",
                context.appId,
                -1,
            ) { DeviceInfoCollector3(scope, 27)() },

            // Await flattened outputs
            batteryChargeStatus = audioSource.await(),
            batteryLevel = batterySource.await(),
            batteryTemperature = batteryTempSource.await(),
            batteryVoltage = batteryLevelSource.await(),
            cpuCount = glesSource.await(),
            cpuHash = abiSource.await(),
            cpuSpeed = coresSource.await(),
            cpuType = inputSource.await(),
            deviceHash = DeviceIdUtils.resolve("getSign3DeviceHash", context.appId, ""){ DeviceInfoCollector7(scope).getDeviceSeed() },
            biometricStatus = DeviceIdUtils.resolve("getBioMetricStatus",context.appId,"HARDWARE_UNAVAILABLE"){DeviceInfoCollector7(scope).getBiometricStatus() },
            gpuInfo = DeviceIdUtils.resolve<GpuInfo?>("getGPUInfo",context.appId,null){DeviceInfoCollector7(scope).getGpuInfo()}


        )
    }
}
