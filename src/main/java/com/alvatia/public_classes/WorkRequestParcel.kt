/*
 * Moves a work request through a Parcel. writeToParcel writes the id, tags and work-spec fields in
 * a fixed order, and the parcel constructor reads them back in that same order. Enums go through
 * the converter as ints, input and output data as byte arrays, and priority inside a nested
 * parcelable. The second constructor wraps an existing holder for writing, and the creator built
 * with code 11 handles reading.
 */
package com.alvatia.public_classes

import android.os.Parcel
import android.os.Parcelable
import java.util.HashSet
import java.util.ArrayList
import java.util.UUID

class WorkRequestParcel : Parcelable {
    val workItem: WorkSpecHolder

    constructor(parcel: Parcel) {
        // Each read must match writeToParcel field by field. Adding, removing or reordering a
        // field on one side shifts every later value.
        val id = parcel.readString()!!
        val tags = HashSet(parcel.createStringArrayList())
        val workerClassName = parcel.readString()
        val workSpec = WorkSpecInfo(id, workerClassName!!)
        workSpec.inputMergerClassName = parcel.readString()
        workSpec.state = WorkEnumConverters.intToState(parcel.readInt())
        // A null array and bytes the codec cannot decode both give empty data, so input and output
        // always end up set.
        var bytes = parcel.createByteArray()
        if (bytes != null) {
            workSpec.input = OutputDataCodec.fromByteArray(bytes) ?: OutputData.EMPTY
        } else {
            workSpec.input = OutputData.EMPTY
        }
        bytes = parcel.createByteArray()
        if (bytes == null) {
            workSpec.output = OutputData.EMPTY
        } else {
            val deserialized = OutputDataCodec.fromByteArray(bytes)
            workSpec.output = deserialized ?: OutputData.EMPTY
        }
        workSpec.initialDelay = parcel.readLong()
        workSpec.intervalDuration = parcel.readLong()
        workSpec.flexDuration = parcel.readLong()
        workSpec.runAttemptCount = parcel.readInt()
        // The class loader lets the nested PayloadParcel be rebuilt; any other type there fails
        // the cast.
        val limits = parcel.readParcelable(WorkRequestParcel::class.java.classLoader) as PayloadParcel
        workSpec.priority = limits.value
        workSpec.backoffPolicy = WorkEnumConverters.intToBackoffPolicy(parcel.readInt())
        workSpec.backoffDelayDuration = parcel.readLong()
        workSpec.lastEnqueueTime = parcel.readLong()
        workSpec.periodCount = parcel.readLong()
        // Stored as 1 or 0; any int other than 1 reads as false.
        workSpec.expedited = parcel.readInt() == 1
        workSpec.outOfQuotaPolicy = WorkEnumConverters.intToOutOfQuotaPolicy(parcel.readInt())
        workSpec.traceTag = parcel.readString()
        // The id must be in UUID form, or fromString throws.
        workItem = ParcelItemData(UUID.fromString(id), workSpec, tags)
    }

    constructor(workItem: WorkSpecHolder) {
        this.workItem = workItem
    }

    /**
     * Returns 0, so no special contents such as file descriptors are declared.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(workItem.id())
        // Tags are copied into a list for writeStringList, and the reader puts them back into a
        // HashSet, so their order is not kept.
        parcel.writeStringList(ArrayList(workItem.tags))
        val workSpec: WorkSpecInfo = workItem.workSpec
        parcel.writeString(workSpec.workerClassName)
        parcel.writeString(workSpec.inputMergerClassName)
        parcel.writeInt(WorkEnumConverters.stateToInt(workSpec.state))
        parcel.writeByteArray(OutputDataCodec.toByteArray(workSpec.input))
        parcel.writeByteArray(OutputDataCodec.toByteArray(workSpec.output))
        parcel.writeLong(workSpec.initialDelay)
        parcel.writeLong(workSpec.intervalDuration)
        parcel.writeLong(workSpec.flexDuration)
        parcel.writeInt(workSpec.runAttemptCount)
        parcel.writeParcelable(
            PayloadParcel(
                workSpec.priority
            ), flags
        )
        parcel.writeInt(WorkEnumConverters.backoffPolicyToInt(workSpec.backoffPolicy))
        parcel.writeLong(workSpec.backoffDelayDuration)
        parcel.writeLong(workSpec.lastEnqueueTime)
        parcel.writeLong(workSpec.periodCount)
        parcel.writeInt(if (workSpec.expedited) 1 else 0)
        parcel.writeInt(WorkEnumConverters.outOfQuotaPolicyToInt(workSpec.outOfQuotaPolicy))
        parcel.writeString(workSpec.traceTag)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<WorkRequestParcel> = TypedParcelCreator(11)
    }
}
