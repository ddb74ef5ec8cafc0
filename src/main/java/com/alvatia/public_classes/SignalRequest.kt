package com.alvatia.public_classes

import com.alvatia.public_classes.common.GPSLocationData
import com.google.gson.annotations.SerializedName

/**
 * A signal upload (score enquiry or ingestion): the session, the device's signals and stored
 * cookie, and the client params ApiClient adds before sending.
 */
abstract class SignalRequest {
    abstract val sessionId: String
    abstract val deviceParams: SignalParams

    @SerializedName("clientParams")
    private var clientParams: ClientParams? = null

    fun setClientParams(params: ClientParams) {
        clientParams = params
    }
}

class SignalParams(
    @SerializedName("cookieStore") val cookieStore: CookieStore,
    @SerializedName("deviceSignals") val deviceSignals: DeviceSignals
)

/** The server's cookie as the SDK stores it (internal_data). */
class CookieStore(@SerializedName("cookie") val cookie: StoredCookie?)

class StoredCookie(@SerializedName("value") val value: String)

data class DeviceSignals(
    @SerializedName("isRooted") val isRooted: Boolean? = null,
    @SerializedName("isEmulator") val isEmulator: Boolean? = null,
    @SerializedName("isHooked") val isHooked: Boolean? = null,
    @SerializedName("isDeveloperMode") val isDeveloperMode: Boolean? = null,
    @SerializedName("isMockLocation") val isMockLocation: Boolean? = null,
    @SerializedName("isVpnActive") val isVpnActive: Boolean? = null,
    @SerializedName("isAdbEnabled") val isAdbEnabled: Boolean? = null,
    @SerializedName("isScreenShared") val isScreenShared: Boolean? = null,
    @SerializedName("isOverlayActive") val isOverlayActive: Boolean? = null,
    @SerializedName("isAppTampered") val isAppTampered: Boolean? = null,
    @SerializedName("isAppCloned") val isAppCloned: Boolean? = null,
    @SerializedName("gpsLocation") val gpsLocation: GpsLocationData? = null
)

fun toGpsLocationData(gps: GpsLocationData?): GPSLocationData? = gps?.let {
    GPSLocationData(
        it.latitude, it.longitude, it.countryName, it.countryCode, it.adminArea, it.subAdminArea,
        it.featureName, it.postalCode, it.locality, it.subLocality, it.address
    )
}
