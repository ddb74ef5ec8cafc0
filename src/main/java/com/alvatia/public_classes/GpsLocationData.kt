/*
 * Holds one location fix and its address fields as a Gson model, with each field bound to its JSON
 * name by SerializedName. Equality, hashing and the text form are written by hand and cover all
 * seventeen fields, including the private ones, so two records match only when every field
 * matches.
 */
package com.alvatia.public_classes

import com.google.gson.annotations.SerializedName

/**
 * Defaults mark missing data: coordinates are "0.0", text fields are empty, time and
 * elapsedRealtimeNanos are -1, speed is -1.0 and source is null. Every field is nullable, so null
 * is accepted as well.
 */
class GpsLocationData(
    @SerializedName("latitude") val latitude: String? = "0.0",
    @SerializedName("longitude") val longitude: String? = "0.0",
    @SerializedName("altitude") private val altitude: String? = "0.0",
    @SerializedName("countryName") val countryName: String? = "",
    @SerializedName("countryCode") val countryCode: String? = "",
    @SerializedName("adminArea") val adminArea: String? = "",
    @SerializedName("subAdminArea") val subAdminArea: String? = "",
    @SerializedName("featureName") val featureName: String? = "",
    @SerializedName("postalCode") val postalCode: String? = "",
    @SerializedName("locality") val locality: String? = "",
    @SerializedName("subLocality") val subLocality: String? = "",
    @SerializedName("address") val address: String? = "",
    @SerializedName("time") private val time: Long? = -1L,
    @SerializedName("elapsedRealtimeNanos") private val elapsedRealtimeNanos: Long? = -1L,
    @SerializedName("speed") private val speed: Float? = -1.0F,
    @SerializedName("extras") private val extras: String? = "",
    @SerializedName("source") private val source: String? = null
) {
    /**
     * Returns false for null or anything that is not a GpsLocationData, before any field is read.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is GpsLocationData) {
            return false
        }
        // Fields are compared with ==, which is null-safe, so two nulls match and a null never
        // matches a value.
        if (this.latitude != other.latitude) {
            return false
        }
        if (this.longitude != other.longitude) {
            return false
        }
        if (this.altitude != other.altitude) {
            return false
        }
        if (this.countryName != other.countryName) {
            return false
        }
        if (this.countryCode != other.countryCode) {
            return false
        }
        if (this.adminArea != other.adminArea) {
            return false
        }
        if (this.subAdminArea != other.subAdminArea) {
            return false
        }
        if (this.featureName != other.featureName) {
            return false
        }
        if (this.postalCode != other.postalCode) {
            return false
        }
        if (this.locality != other.locality) {
            return false
        }
        if (this.subLocality != other.subLocality) {
            return false
        }
        if (this.address != other.address) {
            return false
        }
        if (this.time != other.time) {
            return false
        }
        if (this.elapsedRealtimeNanos != other.elapsedRealtimeNanos) {
            return false
        }
        // Compared as objects so that boxed Float equality is used
        if (this.speed as Any? != other.speed as Any?) {
            return false
        }
        if (this.extras != other.extras) {
            return false
        }
        if (this.source != other.source) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        // Each step multiplies by 31 and adds the next field's hash, using 0 for null; with every
        // field null, the result stays 0 through all seventeen steps.
        var result = latitude?.hashCode() ?: 0
        result = 31 * result + (longitude?.hashCode() ?: 0)
        result = 31 * result + (altitude?.hashCode() ?: 0)
        result = 31 * result + (countryName?.hashCode() ?: 0)
        result = 31 * result + (countryCode?.hashCode() ?: 0)
        result = 31 * result + (adminArea?.hashCode() ?: 0)
        result = 31 * result + (subAdminArea?.hashCode() ?: 0)
        result = 31 * result + (featureName?.hashCode() ?: 0)
        result = 31 * result + (postalCode?.hashCode() ?: 0)
        result = 31 * result + (locality?.hashCode() ?: 0)
        result = 31 * result + (subLocality?.hashCode() ?: 0)
        result = 31 * result + (address?.hashCode() ?: 0)
        result = 31 * result + (time?.hashCode() ?: 0)
        result = 31 * result + (elapsedRealtimeNanos?.hashCode() ?: 0)
        // Float.hashCode follows the same bit-based rule as the boxed equals above, so records
        // equal by speed hash alike, NaN included.
        result = 31 * result + (speed?.hashCode() ?: 0)
        result = 31 * result + (extras?.hashCode() ?: 0)
        result = 31 * result + (source?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        // The text starts with GPSLocationDataInternal rather than this class's name; null fields,
        // speed included, print as null.
        return "GPSLocationDataInternal(latitude=" + latitude + ", longitude=" + longitude + ", " +
                "altitude=" + altitude + ", countryName=" + countryName + ", countryCode=" +
                countryCode + ", " + "adminArea=" + adminArea + ", subAdminArea=" + subAdminArea +
                ", featureName=" + featureName + ", postalCode=" + postalCode + ", " +
                "locality=" + locality + ", subLocality=" + subLocality + ", address=" + address +
                ", time=" + time + ", elapsedRealtimeNanos=" + elapsedRealtimeNanos + ", speed=" +
                speed.toString() + ", extras=" + extras + ", source=" + source + ")"
    }
}
