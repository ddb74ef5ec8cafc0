/*
 * Holds installed app entries, install and update timing strings, the clickAutomatorInstalled list
 * and systemAppCount, serialized by Gson under the single-letter keys a to e.
 */
package com.alvatia.public_classes

import com.google.gson.annotations.SerializedName

data class InstalledAppsRawData(
    @SerializedName("a") private val applicationsNamesList: List<InstalledAppInfo>,
    @SerializedName("b") private val appInstallTiming: String?,
    @SerializedName("c") private val appUpdateTiming: String?,
    @SerializedName("d") private val clickAutomatorInstalled: List<String>,
    @SerializedName("e") private val systemAppCount: Int
)
