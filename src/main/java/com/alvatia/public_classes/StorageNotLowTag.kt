/*
 * Exposes one prefixed log tag as a static Java field.
 */
package com.alvatia.public_classes

abstract class StorageNotLowTag {
    companion object {
        @JvmField
        val TAG: String = LogTagFactory.tagWithPrefix("StorageNotLowTracker")
    }
}
