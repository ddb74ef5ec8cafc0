/*
 * Holds a fixed set of run conditions for background work: a network request and type, the
 * charging, idle, battery and storage flags, the content-trigger delays and the content URI
 * triggers. Instances come from the empty constructor, the all-fields constructor or a copy of
 * another instance, and the shared DEFAULT is an empty one. Equality and hashing use the same
 * fields, and both compare the network part through the unwrapped NetworkRequest rather than the
 * wrapper object.
 */
package com.alvatia.public_classes

import android.net.NetworkRequest

/**
 * Run constraints: required network, charging, device idle, battery, storage
 * and content URI triggers.
 */
public class WorkConstraints {
    public companion object {
        /**
         * This is one shared instance built by the empty constructor; every property is a val, so
         * callers cannot reassign any of them.
         */
        @JvmField
        public val DEFAULT: WorkConstraints = WorkConstraints()
    }

    public val networkRequestCompat: NetworkRequestCompat
    public val requiredNetworkType: NetworkType
    public val requiresCharging: Boolean
    public val requiresDeviceIdle: Boolean
    public val requiresBatteryNotLow: Boolean
    public val requiresStorageNotLow: Boolean
    public val contentTriggerUpdateDelayMillis: Long
    public val contentTriggerMaxDelayMillis: Long
    public val contentUriTriggers: Set<Any>

    /**
     * @return The wrapped `NetworkRequest`, if any.
     */
    public fun getNetworkRequest(): NetworkRequest? {
        // Casts whatever the wrapper holds to NetworkRequest?, so a null wrapped value gives null.
        return networkRequestCompat.wrapped as NetworkRequest?
    }

    /**
     * This copies references, so the new instance shares the other's wrapper and trigger set
     * rather than holding copies of them.
     */
    public constructor(other: WorkConstraints) : this(
        other.networkRequestCompat,
        other.requiredNetworkType,
        other.requiresCharging,
        other.requiresDeviceIdle,
        other.requiresBatteryNotLow,
        other.requiresStorageNotLow,
        other.contentTriggerUpdateDelayMillis,
        other.contentTriggerMaxDelayMillis,
        other.contentUriTriggers
    )

    /**
     * Nothing is required here: the network type is NOT_REQUIRED, every flag is false, both
     * content-trigger delays are -1 and there are no URI triggers.
     */
    constructor() {
        networkRequestCompat = NetworkRequestCompat(null)
        requiredNetworkType = NetworkType.NOT_REQUIRED
        requiresCharging = false
        requiresDeviceIdle = false
        requiresBatteryNotLow = false
        requiresStorageNotLow = false
        contentTriggerUpdateDelayMillis = -1
        contentTriggerMaxDelayMillis = -1
        contentUriTriggers = emptySet()
    }

    public constructor(
        requiredNetworkRequestCompat: NetworkRequestCompat,
        requiredNetworkType: NetworkType,
        requiresCharging: Boolean,
        requiresDeviceIdle: Boolean,
        requiresBatteryNotLow: Boolean,
        requiresStorageNotLow: Boolean,
        contentTriggerUpdateDelayMillis: Long,
        contentTriggerMaxDelayMillis: Long,
        contentUriTriggers: Set<Any>
    ) {
        networkRequestCompat = requiredNetworkRequestCompat
        this.requiredNetworkType = requiredNetworkType
        this.requiresCharging = requiresCharging
        this.requiresDeviceIdle = requiresDeviceIdle
        this.requiresBatteryNotLow = requiresBatteryNotLow
        this.requiresStorageNotLow = requiresStorageNotLow
        this.contentTriggerUpdateDelayMillis = contentTriggerUpdateDelayMillis
        this.contentTriggerMaxDelayMillis = contentTriggerMaxDelayMillis
        this.contentUriTriggers = contentUriTriggers
    }

    /**
     * @return `true` if this set of constraints includes content URI triggers.
     */
    public fun hasContentUriTriggers(): Boolean {
        // Only the set is checked, so the delay values have no effect on the result.
        return contentUriTriggers.isNotEmpty()
    }

    override fun equals(o: Any?): Boolean {
        if (this === o) {
            return true
        }
        // The runtime classes must match exactly, so an object of any other class is never equal.
        if (o == null || this.javaClass != o.javaClass) {
            return false
        }
        val d: WorkConstraints = o as WorkConstraints
        if (requiresCharging != d.requiresCharging) {
            return false
        }
        if (requiresDeviceIdle != d.requiresDeviceIdle) {
            return false
        }
        if (requiresBatteryNotLow != d.requiresBatteryNotLow) {
            return false
        }
        if (requiresStorageNotLow != d.requiresStorageNotLow) {
            return false
        }
        if (contentTriggerUpdateDelayMillis != d.contentTriggerUpdateDelayMillis) {
            return false
        }
        if (contentTriggerMaxDelayMillis != d.contentTriggerMaxDelayMillis) {
            return false
        }
        // The unwrapped requests are compared, so two different wrappers around equal requests
        // still count as equal.
        if (getNetworkRequest() != d.getNetworkRequest()) {
            return false
        }
        return if (requiredNetworkType != d.requiredNetworkType) {
            false
        } else contentUriTriggers == d.contentUriTriggers
    }

    override fun hashCode(): Int {
        var result: Int = requiredNetworkType.hashCode()
        result = 31 * result + if (requiresCharging) 1 else 0
        result = 31 * result + if (requiresDeviceIdle) 1 else 0
        result = 31 * result + if (requiresBatteryNotLow) 1 else 0
        result = 31 * result + if (requiresStorageNotLow) 1 else 0
        // Folds the 64-bit delay into 32 bits by XOR-ing its high half into its low half. For the
        // default of -1 this gives 0xFFFFFFFF00000000, whose low 32 bits are 0, so the step adds
        // nothing beyond the multiply.
        result = (
                31 * result + (contentTriggerUpdateDelayMillis
                    xor (contentTriggerUpdateDelayMillis ushr 32)).toInt()
            ).toInt()

        result = (
                31 * result + (contentTriggerMaxDelayMillis
                        xor (contentTriggerMaxDelayMillis ushr 32)).toInt()
            ).toInt()
        result = 31 * result + contentUriTriggers.hashCode()
        val request: NetworkRequest? = getNetworkRequest()
        // Uses the unwrapped request, as equals does, so equal instances hash the same; a null
        // request adds 0.
        result = result * 31 + (request?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        // The text lists every field except the network request.
        return "Constraints{" +
                "requiredNetworkType=" + requiredNetworkType +
                ", requiresCharging=" + requiresCharging +
                ", requiresDeviceIdle=" + requiresDeviceIdle +
                ", requiresBatteryNotLow=" + requiresBatteryNotLow +
                ", requiresStorageNotLow=" + requiresStorageNotLow +
                ", contentTriggerUpdateDelayMillis=" + contentTriggerUpdateDelayMillis +
                ", contentTriggerMaxDelayMillis=" + contentTriggerMaxDelayMillis +
                ", contentUriTriggers=" + contentUriTriggers +
                ", " +
                "}"
    }
}
