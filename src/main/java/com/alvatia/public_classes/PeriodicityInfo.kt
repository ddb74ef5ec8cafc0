/*
 * Holds a repeat interval and a flex interval in milliseconds as a value type. Equality, hashing
 * and text form all use just these two numbers.
 */
package com.alvatia.public_classes

class PeriodicityInfo(val repeatIntervalMillis: Long, val flexIntervalMillis: Long) {

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        // Compares exact runtime classes, so only another PeriodicityInfo can be equal.
        if (other == null || PeriodicityInfo::class.java != other::class.java) {
            return false
        }
        val periodicityInfo = other as PeriodicityInfo?
        return (
                periodicityInfo!!.repeatIntervalMillis == repeatIntervalMillis &&
                periodicityInfo.flexIntervalMillis == flexIntervalMillis)
    }

    override fun hashCode(): Int {
        // Combines the two Long hashes with multiplier 31, so repeat 1000 and flex 0 give 1000 *
        // 31 + 0 = 31000. Large values wrap in Int arithmetic.
        return repeatIntervalMillis.hashCode() * 31 + flexIntervalMillis.hashCode()
    }

    override fun toString(): String {
        return "PeriodicityInfo{repeatIntervalMillis=$repeatIntervalMillis, flexIntervalMillis=$flexIntervalMillis}"
    }
}
