/*
 * Gson-mapped mock-location and hooking flags. Each field is nullable, so a missing key becomes
 * null.
 */
package com.alvatia.public_classes

import com.google.gson.annotations.SerializedName

data class MockLocationResponse(
    @SerializedName("a")
     val isMockLocation: Boolean?,
    @SerializedName("b")
     val isMockLocationDisabledByHooking: Boolean?,
    @SerializedName("c")
     val isLocationSpoofedByHooking: Boolean?
)
