/*
 * Groups four lists of behavioural sensor readings that Gson writes under the short keys a, b, c
 * and d, with equality, hashing and text output written by hand over all four lists.
 */
package com.alvatia.public_classes

import com.google.gson.annotations.SerializedName

class AllSensorsData(
    @SerializedName(value = "a")
    val accelerometerData: MutableList<BehaviouralSensorData> = ArrayList(),
    @SerializedName(value = "b")
    val gyroscopeData: MutableList<BehaviouralSensorData> = ArrayList(),
    @SerializedName(value = "c")
    val magneticFieldData: MutableList<BehaviouralSensorData> = ArrayList(),
    @SerializedName(value = "d")
    val pressureData: MutableList<BehaviouralSensorData> = ArrayList()) {

    fun clear() {
        accelerometerData.clear()
        gyroscopeData.clear()
        magneticFieldData.clear()
        pressureData.clear()
    }

    /**
     * Wraps each list in a new ArrayList, so clearing or adding to this object afterwards leaves
     * the copy untouched, though both still share the same reading objects.
     */
    fun copy(): AllSensorsData {
        return AllSensorsData(ArrayList(accelerometerData),
            ArrayList(gyroscopeData),
            ArrayList(magneticFieldData),
            ArrayList(pressureData)
        )
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AllSensorsData) return false

        // List equality compares size and elements in order, so the same readings in a different
        // order make the objects unequal.
        if (accelerometerData != other.accelerometerData) return false
        if (gyroscopeData != other.gyroscopeData) return false
        if (magneticFieldData != other.magneticFieldData) return false
        if (pressureData != other.pressureData) return false

        return true
    }

    override fun hashCode(): Int {
        // Folds the four list hashes with the multiplier 31 in field order, over the same fields
        // equals compares.
        var result = accelerometerData.hashCode()
        result = 31 * result + gyroscopeData.hashCode()
        result = 31 * result + magneticFieldData.hashCode()
        result = 31 * result + pressureData.hashCode()
        return result
    }

    override fun toString(): String {
        return "AllSensorsData(accelerometerData=$accelerometerData, gyroscopeData=$gyroscopeData, magneticFieldData=$magneticFieldData, pressureData=$pressureData)"
    }
}
