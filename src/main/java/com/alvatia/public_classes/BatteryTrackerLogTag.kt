/*
 * One shared log tag, built once and read from Java as a static field.
 */
package com.alvatia.public_classes

object BatteryTrackerLogTag {
    @JvmField
    val TAG: String = LogTagFactory.tagWithPrefix("BatteryChrgTracker")
}
