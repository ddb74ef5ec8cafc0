/*
 * Holds a Gson-mapped result of an su check that pairs a detection flag with a list of strings,
 * and compares instances by both fields.
 */
package com.alvatia.public_classes

import com.google.gson.annotations.SerializedName

class SuExistsResponse(
    @field:SerializedName("b") private val suList: List<String>,
    @field:SerializedName("a") val suExistsDetectionResult: Boolean
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SuExistsResponse) return false
        if (suExistsDetectionResult != other.suExistsDetectionResult) return false
        return suList == other.suList
    }

    override fun hashCode(): Int {
        var result = suExistsDetectionResult.hashCode()
        // This combines both fields with the usual 31 multiplier, the same fields equals compares,
        // so equal objects hash alike.
        result = 31 * result + suList.hashCode()
        return result
    }

    override fun toString(): String {
        return "SuExistsResponse(suExistsDetectionResult=$suExistsDetectionResult, suList=$suList)"
    }
}
