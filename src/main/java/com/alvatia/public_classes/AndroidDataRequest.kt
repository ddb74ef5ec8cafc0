/*
 * Holds one request payload of Android device, app and environment state for Gson to write as
 * JSON. Each property has a @SerializedName key from "a" to "ah", so the JSON carries those short
 * keys and not the Kotlin names. Renaming a property leaves the output unchanged, but changing a
 * key changes what the receiver reads. The build, location, explanation, root and UTM details are
 * nested objects under their own single keys.
 */
package com.alvatia.public_classes

import com.google.gson.annotations.SerializedName

/**
 * Keys run from "a" to "z" and then from "aa" to "ah". Each key must stay unique in the class,
 * because Gson rejects a class that declares two fields with the same serialized name.
 */
@Suppress("SpellCheckingInspection")
data class AndroidDataRequest(
    @SerializedName("a")
    val packageName: String,
    @SerializedName("b")
    val androidId: String,
    @SerializedName("c")
    val isEmulator: Boolean,
    @SerializedName("d")
    val isProxy: Boolean,
    @SerializedName("e")
    val isRemoteControlProvider: Boolean,
    @SerializedName("f")
    val isVpn: Boolean,
    @SerializedName("g")
    val operatorName: String?,
    @SerializedName("h")
    val installedPath: String,
    @SerializedName("i")
    val build: AndroidBuildData,
    @SerializedName("j")
    val sha1: String?,
    @SerializedName("k")
    val developerEnabled: Boolean,
    @SerializedName("l")
    val isRooted: Boolean,
    @SerializedName("m")
    val isGeoSpoofed : Boolean?,
    @SerializedName("n")
    val isCtsProfileMatch : Boolean?,
    @SerializedName("o")
    val isBasicIntegrity : Boolean?,
    @SerializedName("p")
    val isGooglePlayServicesPresent: Boolean,
    @SerializedName("q")
    val rootData: PolicyState?,
    @SerializedName("r")
    val isHooking: Boolean?,
    @SerializedName("s")
    val isAppTampering: Boolean?,
    @SerializedName("t")
    val isDeviceLocked: Boolean?,
    @SerializedName("u")
    val isCloned: Boolean?,
    @SerializedName("v")
    val gpsLocation: GpsLocationData?,
    @SerializedName("w")
    val nfcAvailable: Boolean,
    @SerializedName("x")
    val nfcEnabled: Boolean,
    @SerializedName("y")
    val onCall: Boolean,
    @SerializedName("z")
    val audioMuteStatus: Boolean,
    @SerializedName("aa")
    val proximitySensor: Boolean,
    @SerializedName("ab")
    val isScreenBeingMirrored: Boolean,
    @SerializedName("ac")
    val explanationData: ExplanationData,
    @SerializedName("ad")
    val utmParamsData: ProfileSnapshot?,
    @SerializedName("ae")
    val isVoIpAppsOnCall: Boolean?,
    @SerializedName("af")
    val appSetId: Map<String, String>?,
    @SerializedName("ag")
    val spoofedIdentifiers: Map<Int, ArrayList<String>>?,
    /** The airplane-mode changes by time, as the system broadcast recorded them. */
    @SerializedName("ah")
    val airplaneModeStates: Map<String, Any>?,
)
