package com.valvalor.models

import com.google.gson.annotations.SerializedName

/**
 * The app-update / server-status answer read by the splash screen.
 */
data class AppUpdate(
    @SerializedName("serverDown") val serverDown: Boolean? = null,
    @SerializedName("serverDownMessage") val serverDownMessage: String? = null,
    @SerializedName("minimumForceUpdateAllowedAndroidAppVersion") val minimumForceUpdateAllowedAndroidAppVersion: String? = null,
    @SerializedName("minimumSoftUpdateAllowedAndroidAppVersion") val minimumSoftUpdateAllowedAndroidAppVersion: String? = null,
    @SerializedName("downloadNowRedirectionLink") val downloadNowRedirectionLink: String? = null
)
