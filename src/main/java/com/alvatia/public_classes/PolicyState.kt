package com.alvatia.public_classes

import com.google.gson.annotations.SerializedName

/** The extra root probes (RootParamsCollector): root tools, xlua, TWRP, dangerous apps, dropper APKs. */
data class PolicyState(
    @SerializedName("a") val rootGrantExe: ProbeResult,
    @SerializedName("b") val suExe: ProbeResult,
    @SerializedName("c") val superSU: ProbeResult,
    @SerializedName("d") val initRc: List<String>,
    @SerializedName("e") val systemProps: DetectionResult,
    @SerializedName("f") val resetprop: DetectionStatus
)
