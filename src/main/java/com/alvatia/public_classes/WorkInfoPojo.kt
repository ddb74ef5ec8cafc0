/*
 * Carries the id, state, output and scheduling figures of a work item as public fields, and
 * defines value equality over them. equals checks all seventeen fields in declaration order, and
 * hashCode folds the same seventeen in the same order. Objects that pass equals therefore hash
 * alike, as long as each field's type keeps its own equals and hashCode consistent. toString
 * prints every field under its Kotlin name.
 */
package com.alvatia.public_classes

class WorkInfoPojo(
    @JvmField val id: String,
    @JvmField val state: WorkInfoState,
    @JvmField val output: WorkData,
    @JvmField val initialDelay: Long,
    @JvmField val intervalDuration: Long,
    @JvmField val flexDuration: Long,
    @JvmField val constraints: WorkConstraints,
    @JvmField val runAttemptCount: Int,
    @JvmField val backoffPolicy: BackoffPolicy,
    @JvmField val backoffDelayDuration: Long,
    @JvmField val lastEnqueueTime: Long,
    @JvmField val periodCount: Int,
    @JvmField val generation: Int,
    @JvmField val nextScheduleTimeOverride: Long,
    @JvmField val stopReason: Int,
    @JvmField val tags: List<String>,
    @JvmField val progress: List<*>,
) {
    // ##################### equals ##########################
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Rejects null and any other type before the smart cast.
        if (other !is WorkInfoPojo) return false

        if (this.id != other.id) return false
        // state and backoffPolicy use !==, so they match only when both sides hold the very same
        // instance, not merely equal ones.
        if (this.state !== other.state) return false
        if (this.output != other.output) return false
        if (this.initialDelay != other.initialDelay) return false
        if (this.intervalDuration != other.intervalDuration) return false
        if (this.flexDuration != other.flexDuration) return false
        if (this.constraints != other.constraints) return false
        if (this.runAttemptCount != other.runAttemptCount) return false
        if (this.backoffPolicy !== other.backoffPolicy) return false
        if (this.backoffDelayDuration != other.backoffDelayDuration) return false
        if (this.lastEnqueueTime != other.lastEnqueueTime) return false
        if (this.periodCount != other.periodCount) return false
        if (this.generation != other.generation) return false
        if (this.nextScheduleTimeOverride != other.nextScheduleTimeOverride) return false
        if (this.stopReason != other.stopReason) return false
        // tags and progress compare by content and order; because progress is List<*>, its
        // elements are compared with their own equals, whatever their type.
        if (this.tags != other.tags) return false
        if (this.progress != other.progress) return false
        return true
    }

    //############################# hashCode ###################
    override fun hashCode(): Int {
        // Starts from id's hash and multiplies by 31 before adding each next field, so the same
        // values in another field order give a different hash.
        var result = id.hashCode()
        result = 31 * result + state.hashCode()
        result = 31 * result + output.hashCode()
        // A Long hashes as its two 32-bit halves XORed together; 5000 fits in the low half, so it
        // hashes to 5000.
        result = 31 * result + initialDelay.hashCode()
        result = 31 * result + intervalDuration.hashCode()
        result = 31 * result + flexDuration.hashCode()
        result = 31 * result + constraints.hashCode()
        result = 31 * result + runAttemptCount.hashCode()
        result = 31 * result + backoffPolicy.hashCode()
        result = 31 * result + backoffDelayDuration.hashCode()
        result = 31 * result + lastEnqueueTime.hashCode()
        result = 31 * result + periodCount.hashCode()
        result = 31 * result + generation.hashCode()
        result = 31 * result + nextScheduleTimeOverride.hashCode()
        result = 31 * result + stopReason.hashCode()
        result = 31 * result + tags.hashCode()
        result = 31 * result + progress.hashCode()
        // Overflow in the sums wraps around rather than throwing.
        return result
    }

    // ############################## toString ##################

    override fun toString(): String {
        return "WorkInfoPojo(id=$id, state=$state, output=$output, initialDelay=$initialDelay, intervalDuration=$intervalDuration, flexDuration=$flexDuration, constraints=$constraints, runAttemptCount=$runAttemptCount, backoffPolicy=$backoffPolicy, backoffDelayDuration=$backoffDelayDuration, lastEnqueueTime=$lastEnqueueTime, periodCount=$periodCount, generation=$generation, nextScheduleTimeOverride=$nextScheduleTimeOverride, stopReason=$stopReason, tags=$tags, progress=$progress)"
    }
}
