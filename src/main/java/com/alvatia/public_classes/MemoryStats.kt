package com.alvatia.public_classes

import com.google.gson.annotations.SerializedName

/**
 * Gson writes these under the keys a to c: total and available bytes, and whether the system
 * counts memory as low (null for storage).
 */
data class MemoryStats(
    @SerializedName("a") val total: Long,
    @SerializedName("b") val available: Long,
    @SerializedName("c") val lowTreshold: Boolean?
)
