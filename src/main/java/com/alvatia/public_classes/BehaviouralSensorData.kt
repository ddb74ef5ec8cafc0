/*
 * Pairs a timestamp with sensor readings, serialized by Gson under the short keys "a" and "b".
 */
package com.alvatia.public_classes

import com.google.gson.annotations.SerializedName

data class BehaviouralSensorData(
    @SerializedName("a")
    val timestamp: Long,

    @SerializedName("b")
    val values: ArrayList<Float>
)
