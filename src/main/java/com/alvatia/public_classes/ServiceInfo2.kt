/*
 * Carries service description fields that Gson maps to and from the one-letter JSON keys a to g.
 * Every field is nullable, so missing keys leave nulls.
 */
package com.alvatia.public_classes

import com.google.gson.annotations.SerializedName

data class ServiceInfo2(
    @SerializedName("a") val name: String?,
    @SerializedName("b") val packageName: String?,
    @SerializedName("c") val processName: String?,
    @SerializedName("d") val permission: String?,
    @SerializedName("e") val enabled: Boolean?,
    @SerializedName("f") val exported: Boolean?,
    @SerializedName("g") val applicationInfo: ApplicationInfo?
) {
    /**
     * Prints under the name ServiceInfo with readable field names rather than the serialized keys.
     */
    override fun toString(): String =
        "ServiceInfo(name=$name, packageName=$packageName, processName=$processName, permission=$permission, " +
            "enabled=$enabled, exported=$exported, applicationInfo=$applicationInfo)"
}
