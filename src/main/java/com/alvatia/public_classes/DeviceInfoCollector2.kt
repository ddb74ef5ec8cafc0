package com.alvatia.public_classes

import kotlinx.coroutines.coroutineScope

/**
 * Builds one HardwareFingerprintRawData from two kinds of input: results handed in as Deferred3
 * sources, and values gathered during collect. The context supplies the appId passed with every
 * gathered value, and scope is handed to each DeviceInfoCollector instance.
 */
class DeviceInfoCollector2(
    private val context: AppContext,
    private val mapSource: Deferred3<Map<String, String>?>,
    private val sensorSource: Deferred3<List<String>>,
    private val audioSource: Deferred3<String>,
    private val batterySource: Deferred3<String>,
    private val batteryTempSource: Deferred3<String>,
    private val batteryLevelSource: Deferred3<String>,
    private val glesSource: Deferred3<String>,
    private val abiSource: Deferred3<String>,
    private val coresSource: Deferred3<String>,
    private val inputSource: Deferred3<String>,
    private val scope: RootParamsCollector
) {

    /**
     * Kotlin evaluates the named arguments in the order written. Each collector call and each
     * await therefore runs one after another, and a slow source delays every field after it.
     */
    suspend fun collect() = coroutineScope {
        // Each gathered field passes its key, the appId and a fallback to collectOrDefault. The
        // fallbacks are an empty string, MemoryStats(0L, 0L, false), an empty list or -1, except
        // "HARDWARE_UNAVAILABLE" for biometric status and null for GPU info. The awaited sources
        // get no fallback here, so whatever they yield or throw passes straight through. Each
        // field builds its own fresh collector instance.
        HardwareFingerprintRawData(
            manufacturerName = BackPressedHelper.collectOrDefault(
                "manufacturerName",
                context.appId,
                "",
            ) { DeviceInfoCollector7(scope).getManufacturerName() },

            modelName = BackPressedHelper.collectOrDefault(
                "modelName",
                context.appId,
                "",
            ) { DeviceInfoCollector7(scope).getModelName() },

            totalRAM = BackPressedHelper.collectOrDefault(
                "totalRAM",
                context.appId, MemoryStats(0L, 0L, false),
            ) { DeviceInfoCollector7(scope).getramData() },

            totalInternalStorageSpace = BackPressedHelper.collectOrDefault(
                "totalInternalStorageSpace",
                context.appId, MemoryStats(0L, 0L, false),
            ) { DeviceInfoCollector7(scope).getinternalstorageData() },

            totalExternalStorageSpace = BackPressedHelper.collectOrDefault(
                "totalExternalStorageSpace",
                context.appId, MemoryStats(0L, 0L, false),
            ) { DeviceInfoCollector7(scope).getexternalstorageData() },

            deviceProperties = mapSource.await(),

            sensors = BackPressedHelper.collectOrDefault(
                "sensors",
                context.appId,
                listOf<String>(),
            ) { DeviceInfoCollector7(scope).getSensorsData() },

            getInputDeviceData = BackPressedHelper.collectOrDefault(
                "getInputDeviceData",
                context.appId,
                listOf<String>(),
            ) { DeviceInfoCollector7(scope).getInputInfoData() },

            getBatteryHealth = BackPressedHelper.collectOrDefault(
                "getBatteryHealth",
                context.appId,
                "",
            ) { DeviceInfoCollector7(scope).getBatteryHealth() },

            batteryFullCapacity = BackPressedHelper.collectOrDefault(
                "batteryFullCapacity",
                context.appId,
                "",
            ) { DeviceInfoCollector9(scope, context).getBatteryFullCapacityData() },

            listCPUInfo = sensorSource.await(),

            glesVersion = BackPressedHelper.collectOrDefault(
                "glesVersion",
                context.appId,
                "",
            ) { DeviceInfoCollector3(scope).getGLESData() },

            getAbiType = BackPressedHelper.collectOrDefault(
                "getAbiType",
                context.appId,
                "",
            ) { DeviceInfoCollector3(scope).abiData() },

            getCoresCount = BackPressedHelper.collectOrDefault(
                "getCoresCount",
                context.appId,
                -1,
            ) { DeviceInfoCollector3(scope).getCoresCountData() },

            getAudioVolumeCurrent = BackPressedHelper.collectOrDefault(
                "getAudioVolumeCurrent",
                context.appId,
                -1,
            ) { DeviceInfoCollector3(scope).getAudioVolumeCurrentData() },

            // Await flattened outputs
            getAudioVolume = audioSource.await(),
            storage = batterySource.await(),
            temperature = batteryTempSource.await(),
            capacity = batteryLevelSource.await(),
            glesVersionX = glesSource.await(),
            abi = abiSource.await(),
            coresCount = coresSource.await(),
            sign3DeviceHash = inputSource.await(),
            androidID = BackPressedHelper.collectOrDefault("getSign3DeviceHash", context.appId, ""){ DeviceInfoCollector3(scope).getSign3DeviceHash() },
            getBioMetricStatus = BackPressedHelper.collectOrDefault("getBioMetricStatus",context.appId,"HARDWARE_UNAVAILABLE"){DeviceInfoCollector3(scope).getBioMetricStatus() },
            getGPUInfo = BackPressedHelper.collectOrDefault("getGPUInfo",context.appId,null){DeviceInfoCollector3(scope).getGPUInfo()}


        )
    }
}
