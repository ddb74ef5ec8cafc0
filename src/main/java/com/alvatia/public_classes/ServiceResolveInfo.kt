/*
 * Holds a service name and an optional ServiceInfo2, serialized by Gson under the names "a" and
 * "b", with value equality over both fields.
 */
package com.alvatia.public_classes

import com.google.gson.annotations.SerializedName

class ServiceResolveInfo(
    @SerializedName("a") private val service: String,
    @SerializedName("b") private val serviceInfo: ServiceInfo2?
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ServiceResolveInfo) return false

        if (service != other.service) return false
        if (serviceInfo != other.serviceInfo) return false
        return true
    }

    override fun hashCode(): Int {
        var result = service.hashCode()
        // Uses a 31-multiplier combination in which a null serviceInfo contributes 0, consistent
        // with equals treating two nulls as equal.
        result = 31 * result + (serviceInfo?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "ResolveInfo(service=$service, serviceInfo=$serviceInfo)"
    }
}
