package com.alvatia.public_classes

import android.content.Context
import com.alvatia.public_classes.common.GPSLocationData
import com.google.gson.annotations.SerializedName
import com.valvalor.R

/**
 * A signal upload (score enquiry or ingestion): the session, the device's signals and the client
 * params ApiClient adds before sending.
 */
abstract class SignalRequest {
    abstract val sessionId: String
    abstract val deviceParams: DeviceParams

    @SerializedName("clientParams")
    private var clientParams: ClientParams? = null

    fun setClientParams(params: ClientParams) {
        clientParams = params
    }
}

/** The score enquiry: the signals and the captured behaviour; the session goes in the client params. */
class EnquiryBody(
    @SerializedName("requestId") val requestId: String,
    @SerializedName("clientId") val clientId: String,
    @SerializedName("deviceParams") override val deviceParams: DeviceParams,
    @SerializedName("behaviour") val behaviour: BehaviouralBiometricsData?,
    @SerializedName("version") val version: Int,
    @SerializedName("ttl") val ttl: Long
) : SignalRequest() {
    override val sessionId: String get() = IdentityManager.instance?.sessionId.orEmpty()
}

/** The background ingestion: the signals and a snapshot of the client's options. */
class IngestionPayload(
    @SerializedName("requestId") val requestId: String,
    @SerializedName("sessionId") override val sessionId: String,
    @SerializedName("deviceParams") override val deviceParams: DeviceParams,
    @SerializedName("options") val options: Map<String, Any?>,
    @SerializedName("version") val version: Int,
    @SerializedName("ttl") val ttl: Long
) : SignalRequest()

/** The server's cookie as the SDK stores it (internal_data). */
class CookieStore(@SerializedName("cookie") val cookie: StoredCookie?)

class StoredCookie(@SerializedName("value") val value: String)

val DeviceParams.cookieStore: CookieStore
    get() {
        val context = IdentityManager.instance?.appContext?.value ?: return CookieStore(null)
        val stored = context.getSharedPreferences(context.getString(R.string.shared_pref_key), Context.MODE_PRIVATE)
            .getString(context.getString(R.string.internal_data), null)
        return CookieStore(stored?.takeIf { it.isNotEmpty() }?.let(::StoredCookie))
    }

/** The device's own verdicts among its signals, as the SDK reports them after an ingestion. */
data class DeviceSignals(
    val isRooted: Boolean?,
    val isEmulator: Boolean?,
    val isHooked: Boolean?,
    val isDeveloperMode: Boolean?,
    val isMockLocation: Boolean?,
    val isVpnActive: Boolean?,
    val isProxy: Boolean?,
    val isScreenShared: Boolean?,
    val isAppTampered: Boolean?,
    val isAppCloned: Boolean?,
    val isRemoteControlProvider: Boolean?,
    val gpsLocation: GpsLocationData?
)

val DeviceParams.deviceSignals: DeviceSignals
    get() = with(androidData) {
        DeviceSignals(
            isRooted, isEmulator, isHooking, developerEnabled, isGeoSpoofed, isVpn, isProxy,
            isScreenBeingMirrored, isAppTampering, isCloned, isRemoteControlProvider, gpsLocation
        )
    }

fun toGpsLocationData(gps: GpsLocationData?): GPSLocationData? = gps?.let {
    GPSLocationData(
        it.latitude, it.longitude, it.countryName, it.countryCode, it.adminArea, it.subAdminArea,
        it.featureName, it.postalCode, it.locality, it.subLocality, it.address
    )
}
