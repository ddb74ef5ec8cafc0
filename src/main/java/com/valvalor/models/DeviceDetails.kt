package com.valvalor.models

import com.google.gson.annotations.SerializedName

/**
 * The phone the login OTP is submitted from; OtpClickListener sends it as a JSON string in
 * SubmitOTPRequest.deviceDetails.
 */
data class DeviceDetails(
    @SerializedName("manufacturer") val manufacturer: String?,
    @SerializedName("brand") val brand: String?,
    @SerializedName("model") val model: String?,
    @SerializedName("sdk") val sdk: String?,
    @SerializedName("release") val release: String?,
    @SerializedName("versionName") val versionName: String?
)
