/*
 * Carries the results of several Xposed checks as a Gson model under the short JSON keys a to e,
 * with hand-written equality, hashing and text form over all five fields.
 */
package com.alvatia.public_classes

import com.google.gson.annotations.SerializedName

/**
 * The JSON names are single letters, so parsing depends on those keys and not on the property
 * names.
 */
class XposedResponse(
    @SerializedName("a") val xposedDetectionResult: Boolean,
    @SerializedName("b") private val xposedInstalls: List<String>,
    @SerializedName("c") private val isXposedActive: Boolean,
    @SerializedName(
        "d"
    ) private val xposedSystemProperties: List<String>,
    @SerializedName("e") private val foundXposedFromNative: Boolean
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is XposedResponse) return false

        if (xposedDetectionResult != other.xposedDetectionResult) return false
        // Lists are compared with List equality, so the same strings in a different order count as
        // different.
        if (xposedInstalls != other.xposedInstalls) return false
        if (isXposedActive != other.isXposedActive) return false
        if (xposedSystemProperties != other.xposedSystemProperties) return false
        if (foundXposedFromNative != other.foundXposedFromNative) return false

        return true
    }

    override fun hashCode(): Int {
        // Combines the five hashes with the multiply-by-31 step, over the same fields that equals
        // compares.
        var result = xposedDetectionResult.hashCode()
        result = 31 * result + xposedInstalls.hashCode()
        result = 31 * result + isXposedActive.hashCode()
        result = 31 * result + xposedSystemProperties.hashCode()
        result = 31 * result + foundXposedFromNative.hashCode()
        return result
    }

    override fun toString(): String {
        return "XposedResponse(" +
                "xposedDetectionResult=" + xposedDetectionResult + ", " +
                "xposedInstalls=" + xposedInstalls +
                ", isXposedActive=" + isXposedActive + ", " +
                "xposedSystemProperties=" + xposedSystemProperties + ", " +
                "foundXposedFromNative=" + foundXposedFromNative + ")"
    }
}
