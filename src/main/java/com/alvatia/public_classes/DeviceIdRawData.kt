package com.alvatia.public_classes

import com.google.gson.annotations.SerializedName

/** What identifies the device (DeviceParams "b"): its identifiers. */
data class DeviceIdRawData(@SerializedName("a") val ids: AndroidDeviceIDs)
