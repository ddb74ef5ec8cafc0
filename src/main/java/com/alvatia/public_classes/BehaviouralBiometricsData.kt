/*
 * Bundles the collected behavioural signals into one object for Gson, which writes each property
 * under the single-letter key in its annotation rather than under the Kotlin name.
 */
package com.alvatia.public_classes

import com.google.gson.annotations.SerializedName

/**
 * Every property has a default, so a caller can fill only the sections it has; the nullable ones
 * stay null until set.
 */
data class BehaviouralBiometricsData(
    @SerializedName("a") val allSensorsData: AllSensorsData? = null,
    @SerializedName("b") val calendarEvents: SummaryData? = null,
    @SerializedName("c") val allTouchData: StatsData? = null,
    @SerializedName("d") val userInputDataList: Map<String, String>? = null,
    @SerializedName("e") val trackedFocusList: List<TrackedFocus>? = null,
    @SerializedName("f") val systemNavigation: String = "",
    @SerializedName("g") val frameRate: Double = 0.0,
    @SerializedName("h") val userInputMappedDataList: Map<String, Map<String, String>>? = null,
    @SerializedName("j") val clipboardEventList: List<ClipboardEvent>? = null,
)
