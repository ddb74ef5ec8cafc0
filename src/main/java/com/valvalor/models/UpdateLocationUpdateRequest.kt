/*
 * Gson model carrying a latitude and longitude, both nullable and null by default.
 */
package com.valvalor.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class UpdateLocationUpdateRequest(
    @Expose
    @SerializedName("latitude")
    var latitude: Double? = null,
    @Expose
    @SerializedName("longitude")
    var longitude: Double? = null
)
