/*
 * Bundles device hardware, OS and storage facts, with every value, sizes and RAM included, kept as
 * a plain string.
 */
package com.alvatia.public_classes.common

import androidx.annotation.Keep

@Keep
data class DeviceMeta(
    val cpuType: String,
    val product: String,
    val androidVersion: String,
    val storageAvailable: String,
    val storageTotal: String,
    val model: String,
    val screenResolution: String,
    val brand: String,
    val totalRAM: String
)
