/*
 * Holds a location entirely as nullable strings, from latitude and longitude through country,
 * administrative areas and postal code down to a full address.
 */
package com.alvatia.public_classes.common

import androidx.annotation.Keep

@Keep
data class GPSLocationData (
    val latitude: String?,
    val longitude: String?,
    val countryName: String?,
    val countryCode: String?,
    val adminArea: String?,
    val subAdminArea: String?,
    val featureName: String?,
    val postalCode: String?,
    val locality: String?,
    val subLocality: String?,
    val address: String?
)
