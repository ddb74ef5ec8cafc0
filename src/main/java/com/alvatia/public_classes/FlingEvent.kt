/*
 * Records one fling gesture: the coordinates, down and event times, pressure and touch sizes of
 * its two motion events, plus the fling velocity and a direction label. Gson stores each value
 * under a single-letter key from a to q.
 */
package com.alvatia.public_classes

import com.google.gson.annotations.SerializedName

/**
 * Properties ending in One belong to the first event and those ending in Two to the second. None
 * are nullable, so every value must be supplied on construction.
 */
data class FlingEvent(
    @SerializedName("a") val eventOneX: Float,
    @SerializedName("b") val eventOneY: Float,
    @SerializedName("c") val eventTwoX: Float,
    @SerializedName("d") val eventTwoY: Float,
    @SerializedName("e") val velocityX: Float,
    @SerializedName("f") val velocityY: Float,
    @SerializedName("g") val swipeDirection: String,
    @SerializedName("h") val downTimeEventOne: Long,
    @SerializedName("i") val downTimeEventTwo: Long,
    @SerializedName("j") val pressureOne: Float,
    @SerializedName("k") val pressureTwo: Float,
    @SerializedName("l") val eventTimeOne: Long,
    @SerializedName("m") val eventTimeTwo: Long,
    @SerializedName("n") val touchMinorOne: Float,
    @SerializedName("o") val touchMajorOne: Float,
    @SerializedName("p") val touchMinorTwo: Float,
    @SerializedName("q") val touchMajorTwo: Float
) {
    /**
     * Replaces the data-class output with the label OnFling and lists all seventeen properties
     * under their Kotlin names, not their JSON keys.
     */
    override fun toString(): String =
        "OnFling(eventOneX=$eventOneX, eventOneY=$eventOneY, eventTwoX=$eventTwoX, eventTwoY=$eventTwoY" +
            ", velocityX=$velocityX, velocityY=$velocityY, swipeDirection=$swipeDirection" +
            ", downTimeEventOne=$downTimeEventOne, downTimeEventTwo=$downTimeEventTwo" +
            ", pressureOne=$pressureOne, pressureTwo=$pressureTwo, eventTimeOne=$eventTimeOne" +
            ", eventTimeTwo=$eventTimeTwo, touchMinorOne=$touchMinorOne, touchMajorOne=$touchMajorOne" +
            ", touchMinorTwo=$touchMinorTwo, touchMajorTwo=$touchMajorTwo)"
}
