/*
 * Pairs optional behavioural biometrics data with its capture parameters under short Gson keys.
 */
package com.alvatia.public_classes

import com.google.gson.annotations.SerializedName

data class DeviceParamsBehavioural(
    @SerializedName("d") val behaviouralBiometricsData: BehaviouralBiometricsData?,
    @SerializedName("e") var captureParamsBehavioural: CaptureParamsBehavioural,
)
