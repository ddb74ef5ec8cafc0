/*
 * Gson maps each JSON key to the property of the same name; only stableVersion is declared
 * non-null, and the other four may hold null.
 */
package com.alvatia.public_classes

import com.google.gson.annotations.SerializedName

internal data class IntelligenceResponseInternal(
    @SerializedName("stableVersion")
    val stableVersion: Int,
    @SerializedName("updateConfig")
    val updateConfig: Boolean?,
    @SerializedName("behaviouralEnabled")
    val behaviouralEnabled: Boolean?,
    @SerializedName("cookie")
    val cookie: String?,
    @SerializedName("updateCookie")
    val updateCookie: Boolean?,
)
