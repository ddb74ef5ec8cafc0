/*
 * Holds an app-access-risk verdict and an optional Play Protect verdict, with value-based
 * equality, hashing and a readable string form.
 */
package com.alvatia.public_classes

import com.google.gson.annotations.SerializedName

class EnvironmentDetails {
    /**
     * Gson reads and writes these fields under the short JSON keys given here, not under the
     * property names.
     */
    @SerializedName("a")
    private var appAccessRiskVerdict: AppAccessRiskVerdict = AppAccessRiskVerdict()

    @SerializedName("b")
    private var playProtectVerdict: String? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is EnvironmentDetails) return false

        if (appAccessRiskVerdict != other.appAccessRiskVerdict) return false
        if (playProtectVerdict != other.playProtectVerdict) return false

        return true
    }

    /**
     * Combines both fields with the usual 31 multiplier, and a null playProtectVerdict contributes
     * 0, so hashCode stays consistent with equals.
     */
    override fun hashCode(): Int {
        var result = appAccessRiskVerdict.hashCode()
        result = 31 * result + (playProtectVerdict?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "EnvironmentDetails(appAccessRiskVerdict=$appAccessRiskVerdict, playProtectVerdict=$playProtectVerdict)"
    }
}
