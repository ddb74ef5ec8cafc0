/*
 * Bundles phone, country code and OTP with appsflyer, gaid and device-detail strings into one
 * Gson-serialized request.
 */
package com.valvalor.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Every property is a nullable var defaulting to null, so an empty instance can be filled field by
 * field, and by default Gson leaves null properties out of the output.
 */
data class SubmitOTPRequest(

    @SerializedName(value = "phone")
    @Expose
    var phone: String? = null,

    @SerializedName(value = "countryCode")
    @Expose
    var countryCode: String? = null,

    @SerializedName(value = "otp")
    @Expose
    var otp: String? = null,

    @SerializedName(value = "appsflyerId")
    @Expose
    var appsflyerId: String? = null,

    @SerializedName(value = "gaid")
    @Expose
    var gaid: String? = null,

    @SerializedName(value = "appsflyerPartnerName")
    @Expose
    var appsflyerPartnerName: String? = null,

    @SerializedName(value = "appsflyerMediaSource")
    @Expose
    var appsflyerMediaSource: String? = null,

    @SerializedName(value = "deviceDetails")
    @Expose
    var deviceDetails: String? = null
)
