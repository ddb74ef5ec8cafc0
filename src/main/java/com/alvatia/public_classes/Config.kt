package com.alvatia.public_classes

import com.google.gson.annotations.SerializedName

/**
 * Data class representing the configuration for the SDK.
 *
 * @property[version] The version of the configuration.
 * @property[continuousIntegrationConfig] The configuration for continuous integration.
 * @property[knownDangerousAppsPackages] A list of dangerous known app packages.
 * @property[knownRootCloakingPackages] A list of root cloaking detection signal packages.
 * @property[remoteAppPackage] A list of remote app packages.
 * @property[hashKeyList] A list of known hash keys.
 * @property[mixPanelKey] Key for the analytics service.
 * @property[fetchSignals] A flag indicating whether to fetch device signals.
 * @property[latLongThreshold] The threshold value for latitude/longitude.
 * @property[memoryThreshold] The threshold value for memory usage.
 * @property[isPushFunctionalMatricEnabled] A flag indicating whether push functional metrics are enabled.
 * @property[isWorkManagerEnabled] A flag indicating whether work manager is enabled.
 * @property[utmParamsEnabled] A flag indicating whether UTM parameters are enabled.
 * @property[googleCloudId] The ID of the Google cloud.
 * @property[behaviouralConfig] The behavioural configuration.
 * @property[backgroundPush] A flag indicating whether background push is enabled.
 * @property[locationTimeout] The timeout value for location requests.
 * @property[detectAccessibilityDetails] A flag indicating whether to detect accessibility details.
 * @property[factoryResetConfig] The factory reset configuration.
 * @property[featuresConfigEnabled] A map of enabled features.
 * @property[configTtl] Time to live (TTL) of the config.
 * @property[localIntegrityDecryptionConfig] The local integrity decryption configuration.
 */
data class Config constructor(
    @SerializedName("version") val version: Int = 0,
    @SerializedName("continuousIntegrationConfig") val continuousIntegrationConfig: ContinuousIntegrationConfig,
    @SerializedName("knownDangerousAppsPackages") val knownDangerousAppsPackages: List<String>?,
    @SerializedName("knownRootCloakingPackages") val knownRootCloakingPackages: List<String>?,
    @SerializedName("remoteAppPackage") val remoteAppPackage: List<String>?,
    @SerializedName("hashKeyList") val hashKeyList: List<String>?,
    @SerializedName("mixPanelKey") val mixPanelKey: String?,
    @SerializedName("fetchSignals") val fetchSignals: Boolean? = false,
    @SerializedName("latLongThreshold") val latLongThreshold: Float? = 1000f,
    @SerializedName("memoryThreshold") val memoryThreshold: Long? = 3221225472L,
    @SerializedName("isPushFunctionalMatricEnabled") val isPushFunctionalMatricEnabled: Boolean = false,
    @SerializedName("isWorkManagerEnabled") val isWorkManagerEnabled: Boolean = false,
    @SerializedName("utmParamsEnabled") val utmParamsEnabled: Boolean = false,
    @SerializedName("googleCloudId") val googleCloudId: Long? = -1L,
    @SerializedName("behaviouralConfig") val behaviouralConfig: BehaviouralConfig,
    @SerializedName("backgroundPush") val backgroundPush: Boolean = false,
    @SerializedName("locationTimeout") val locationTimeout: Long? = 8000L,
    @SerializedName("detectAccessibilityDetails") val detectAccessibilityDetails: Boolean? = fetchSignals,
    @SerializedName("factoryResetConfig") val factoryResetConfig: FactoryResetConfig?,
    @SerializedName("featuresConfigEnabled") val featuresConfigEnabled: Map<String, Boolean>?,
    @SerializedName("ttl") val configTtl: Long? = 1296000000L,
    @SerializedName("localIntegrityDecryptionConfig") val localIntegrityDecryptionConfig: LocalIntegrityDecryptionConfig?,
    @SerializedName("a") val extendedCapabilities: ExtendedCapabilities? = null
) {
    /**
     * The fields without a default, in their order; the others keep their defaults
     * (ConfigFactory's local config).
     */
    constructor(
        continuousIntegrationConfig: ContinuousIntegrationConfig,
        knownDangerousAppsPackages: List<String>?,
        knownRootCloakingPackages: List<String>?,
        remoteAppPackage: List<String>?,
        hashKeyList: List<String>?,
        mixPanelKey: String?,
        behaviouralConfig: BehaviouralConfig,
        factoryResetConfig: FactoryResetConfig?,
        featuresConfigEnabled: Map<String, Boolean>?,
        localIntegrityDecryptionConfig: LocalIntegrityDecryptionConfig?
    ) : this(
        version = 0,
        continuousIntegrationConfig = continuousIntegrationConfig,
        knownDangerousAppsPackages = knownDangerousAppsPackages,
        knownRootCloakingPackages = knownRootCloakingPackages,
        remoteAppPackage = remoteAppPackage,
        hashKeyList = hashKeyList,
        mixPanelKey = mixPanelKey,
        behaviouralConfig = behaviouralConfig,
        factoryResetConfig = factoryResetConfig,
        featuresConfigEnabled = featuresConfigEnabled,
        localIntegrityDecryptionConfig = localIntegrityDecryptionConfig
    )

    /**
     * Data class representing the configuration for continuous integration.
     *
     * @property enabled A flag indicating whether continuous integration is enabled.
     * @property cronEnabled A flag indicating whether the cron job is enabled.
     * @property cronIntervalInSecs The interval in seconds for the cron job.
     * @property appResumeEnabled A flag indicating whether app resume is enabled.
     * @property callOnStart A flag indicating whether to call on app start.
     */
    data class ContinuousIntegrationConfig constructor(
        @SerializedName("enabled") val enabled: Boolean = false,
        @SerializedName("cronEnabled") val cronEnabled: Boolean = false,
        @SerializedName("cronIntervalInSecs") val cronIntervalInSecs: Int = 1800,
        @SerializedName("appResumeEnabled") val appResumeEnabled: Boolean = false,
        @SerializedName("callOnStart") val callOnStart: Boolean = false,
        @SerializedName("isBroadcastEnabled") val isBroadcastEnabled: Boolean = false,
        @SerializedName("isWorkManagerEnabled") val isWorkManagerEnabled: Boolean = false
    )

    // Every field has a default, so this builds from an empty object as no paths, a limit of 10
    // and the feature off. The keys "a" to "c" only need to be unique within this class, so
    // reusing the letters elsewhere does not clash.
    data class FactoryResetConfig constructor(
        @SerializedName("a") val factoryResetFilePaths: List<String> = emptyList(),
        @SerializedName("b") val maxFilesLimit: Int = 10,
        @SerializedName("c") val isFactoryResetSupportingFilesEnabled: Boolean = false
    )

    // Stored under the top-level key "a". The list may be null or empty, so callers must handle
    // both.
    data class ExtendedCapabilities constructor(
        @SerializedName("a") val cdnBaseUrl: String? = null,
        @SerializedName("b") val listOfDynamicApkConfig: List<DynamicApkConfig>? = emptyList(),
    )

    // The JSON letter, not the property name, must match the payload, so properties can be renamed
    // freely but the letters cannot. The keys skip "d" and "e". Type defaults to 0 and the string
    // fields to null.
    data class DynamicApkConfig constructor(
        @SerializedName("a") val cdnPath: String? = null,
        @SerializedName("b") val type: Int? = 0,
        @SerializedName("c") val activeOnClassNames: String? = null,
        @SerializedName("f") val raspClass: String? = null,
        @SerializedName("g") val raspMethod: String? = null
    )

    // Decryption stays off unless the payload sets this flag to true.
    data class LocalIntegrityDecryptionConfig constructor(
        @SerializedName("localIntegrityDecryptionEnabled") val localIntegrityDecryptionEnabled: Boolean = false
    )
}
