package com.alvatia.public_classes

import com.google.gson.annotations.SerializedName

/**
 * The remote config's behaviour settings: capture on or off, its input channels, and how long a
 * capture the app starts may run.
 */
data class BehaviouralConfig(
    @SerializedName("enabled") val enabled: Boolean = false,
    @SerializedName("touch") val touch: Boolean = false,
    @SerializedName("keystroke") val keystroke: Boolean = false,
    @SerializedName("scroll") val scroll: Boolean = false,
    @SerializedName("sensor") val sensor: Boolean = false,
    @SerializedName("click") val click: Boolean = false,
    @SerializedName("clientCaptureTimeoutInSecs") val clientCaptureTimeoutInSecs: Long = 300L
) {
    fun touchEnabled() = touch
    fun keystrokeEnabled() = keystroke
    fun scrollEnabled() = scroll
    fun sensorEnabled() = sensor
    fun clickEnabled() = click
    fun isTouchEnabled() = touch
}
