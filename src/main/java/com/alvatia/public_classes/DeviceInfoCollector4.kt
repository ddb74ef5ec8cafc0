/*
 * Builds a DeviceInfo by running a fixed series of probes over one shared RootParamsCollector,
 * each handed to DeviceIdUtils.resolve with a label, the request's app id and a default of the
 * matching type. The probes run one after another because each resolve is a suspend call made in
 * sequence. Serial number and boot id come from deferred values created by the caller, so they may
 * already be running while the probes execute.
 */
package com.alvatia.public_classes

import kotlinx.coroutines.Deferred

class DeviceInfoCollector4(
    private val request: AppContext,
    private val serialNumberDeferred: Deferred<String?>,
    private val bootIdDeferred: Deferred<String?>,
    private val environment: RootParamsCollector
) {
    // The int argument selects which probe the shared coroutine class runs
    suspend fun collect(): DeviceInfo {
        // Read once and reused for every resolve call, so all probes are tagged with the same app
        // id.
        val appId = request.appId

        val fingerprint = DeviceIdUtils.resolve(
            name = "fingerprint",
            appId = appId,
            default = "",
            block = DeviceProbeCoroutine(environment, 26)
        )
        val androidVersion = DeviceIdUtils.resolve(
            name = "androidVersion",
            appId = appId,
            default = "",
            block = DeviceProbeCoroutine(environment, 29)
        )
        val sdkVersion = DeviceIdUtils.resolve(
            name = "sdkVersion",
            appId = appId,
            default = "",
            block = DeviceInfoCollector3(environment, 3)
        )
        val kernelVersion = DeviceIdUtils.resolve(
            name = "kernelVersion",
            appId = appId,
            default = "",
            block = DeviceInfoCollector3(environment, 6)
        )
        // Codec list and security providers default to an empty list of maps rather than an empty
        // string, matching their list type.
        val codecList = DeviceIdUtils.resolve(
            name = "getCodecList",
            appId = appId,
            default = emptyList<Map<String, String?>?>(),
            block = DeviceInfoCollector3(environment, 9)
        )
        val encryptionStatus = DeviceIdUtils.resolve(
            name = "encryptionStatus",
            appId = appId,
            default = "",
            block = DeviceInfoCollector3(environment, 12)
        )
        val securityProvidersData = DeviceIdUtils.resolve(
            name = "securityProvidersData",
            appId = appId,
            default = emptyList<Map<String, String?>?>(),
            block = DeviceInfoCollector3(environment, 15)
        )
        // Awaited only after the first seven probes, so these tasks get that long to finish; await
        // suspends until completion and rethrows if the deferred failed.
        val serialNumber = serialNumberDeferred.await()
        val bootId = bootIdDeferred.await()
        val systemProperties = DeviceIdUtils.resolve(
            name = "getSystemProperties",
            appId = appId,
            default = ByteArray(0),
            block = DeviceInfoCollector3(environment, 18))

        // DeviceInfo takes its arguments by position, so this order must match its constructor.
        return DeviceInfo(
            fingerprint,
            androidVersion,
            sdkVersion,
            kernelVersion,
            codecList,
            encryptionStatus,
            securityProvidersData,
            serialNumber,
            bootId,
            systemProperties
        )
    }
}
