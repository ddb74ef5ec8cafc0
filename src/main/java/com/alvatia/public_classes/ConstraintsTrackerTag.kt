package com.alvatia.public_classes

/**
 * Log tag of the broadcast receiver constraint tracker.
 */
object ConstraintsTrackerTag {
    /**
     * Built once when the object initialises and shared by every caller.
     */
    val TAG: String = LogTagFactory.tagWithPrefix("BrdcstRcvrCnstrntTrckr")
}
