/*
 * Holds the app names Gson reads from JSON key "a"; the list is empty by default.
 */
package com.alvatia.public_classes

import com.google.gson.annotations.SerializedName

internal data class AppAccessRiskVerdict(
    @SerializedName("a")
    val appsDetected: List<String> = emptyList()
)
