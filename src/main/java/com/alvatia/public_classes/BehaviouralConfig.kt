package com.alvatia.public_classes

import com.google.gson.annotations.SerializedName

/**
 * The remote config's behaviour settings: capture on or off, its input channels, the sensor
 * sampling rate, the write/upload tick, the idle timeouts, and how long a capture the app starts
 * may run.
 */
data class BehaviouralConfig(
    @SerializedName("enabled") val enabled: Boolean = false,
    @SerializedName("touch") val touch: Boolean = false,
    @SerializedName("keystroke") val keystroke: Boolean = false,
    @SerializedName("scroll") val scroll: Boolean = false,
    @SerializedName("sensor") val sensor: Boolean = false,
    @SerializedName("click") val click: Boolean = false,
    @SerializedName("focus") val focus: Boolean = false,
    @SerializedName("inputTracking") val inputTracking: Boolean = false,
    @SerializedName("samplingRate") val samplingRateHz: Long = 50L,
    @SerializedName("tickSeconds") val tickSecs: Long = 5L,
    @SerializedName("idleTimeoutSeconds") val idleTimeoutSeconds: Long = 30L,
    @SerializedName("clientCaptureTimeoutInSecs") val clientCaptureTimeoutInSecs: Long = 300L,
    @SerializedName("summary") val summary: Boolean = false
) {
    fun touchEnabled() = touch
    fun keystrokeEnabled() = keystroke
    fun scrollEnabled() = scroll
    fun sensorEnabled() = sensor
    fun clickEnabled() = click
    fun isEnabled() = enabled
    fun isTouchEnabled() = touch || scroll || click
    fun isTextChangeEnabled() = keystroke
    fun isFocusChangeEnabled() = focus
    fun isInputTrackingEnabled() = inputTracking
    /** The touch consumer drives the motion sensors, so it runs only when they are wanted. */
    fun isBehaviourTrackingEnabled() = sensor
    fun getSamplingRate() = samplingRateHz
    fun tickSeconds() = tickSecs

    // What each signal of the upload (DeviceSignalCollector) is gated by: the calendar summary,
    // pastes, focus, frame rate, navigation mode, keystroke timing, sensors and touches.
    fun isSummaryEnabled() = summary
    fun isCalendarEventsEnabled() = inputTracking
    fun isRecurringEventsEnabled() = focus
    fun isSoundDataEnabled() = enabled
    fun isNavigationModeEnabled() = enabled
    fun isEventCountsEnabled() = keystroke
    fun isSensorDataEnabled() = sensor
    fun isTouchDataEnabled() = isTouchEnabled()
}
