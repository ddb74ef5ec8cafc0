/*
 * Holds one snapshot of device risk flags, identifiers, memory figures, location and SIM entries,
 * mapped by Gson with each JSON key equal to its property name.
 */
package com.alvatia.public_classes

import com.google.gson.annotations.SerializedName

/**
 * Gson leaves null fields out of the JSON by default, so a null flag, coordinate or list is absent
 * rather than false or zero; the four id strings and both memory counts are non-null in Kotlin.
 */
data class HashData(
    @SerializedName("isRooted")
    val isRooted: Boolean?,
    @SerializedName("isHooking")
    val isHooking: Boolean?,
    @SerializedName("isVpn")
    val isVpn: Boolean?,
    @SerializedName("isProxy")
    val isProxy: Boolean?,
    @SerializedName("isGeoSpoofed")
    val isGeoSpoofed: Boolean?,
    @SerializedName("isEmulator")
    val isEmulator: Boolean?,
    @SerializedName("isRemoteAppProviders")
    val isRemoteAppProviders: Boolean?,
    @SerializedName("isMirroredScreen")
    val isMirroredScreen: Boolean?,
    @SerializedName("isCloned")
    val isCloned: Boolean?,
    @SerializedName("isFactoryReset")
    val isFactoryReset: Boolean?,
    @SerializedName("isAppTampering")
    val isAppTampering: Boolean?,
    @SerializedName("androidId")
    val androidId: String,
    @SerializedName("gsfId")
    val gsfId: String,
    @SerializedName("adId")
    val adId: String,
    @SerializedName("drmId")
    val drmId: String,
    @SerializedName("totalMemory")
    val totalMemory: Long,
    @SerializedName("availableMemory")
    val availableMemory: Long,
    @SerializedName("latitude")
    val latitude: Double?,
    @SerializedName("longitude")
    val longitude: Double?,
    @SerializedName("simInfoList")
    val simInfoList: List<SimInfo>?,
    @SerializedName("airplaneModeStates")
    val airplaneModeStates: HashMap<Long, Boolean>?
)
