/*
 * Holds one log tag, built once when the object is first loaded.
 */
package com.alvatia.public_classes

object TrackerTags {
    @JvmField
    val TAG: String = LogTagFactory.tagWithPrefix("ConstraintTracker")
}
