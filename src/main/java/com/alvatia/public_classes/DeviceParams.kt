/*
 * Groups Android, device-ID and network data, which Gson writes under the short keys a, b and c.
 */
package com.alvatia.public_classes

import com.google.gson.annotations.SerializedName

data class DeviceParams(@SerializedName("a") val androidData: AndroidDataRequest ,@SerializedName("b") val deviceIdRawData: DeviceIdRawData,   @SerializedName("c") val networkData: NetworkData)
