/*
 * A Parcelable pairing an id with a stop reason. Equality, hashing and text all use both fields.
 */
package com.alvatia.public_classes

import android.os.Parcel
import android.os.Parcelable

class ParcelableInterruptRequest(
    val id: String,
    val stopReason: Int,
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Writes id and then stopReason. Any reader of this parcel must read them back in the same
        // order.
        parcel.writeString(id)
        parcel.writeInt(stopReason)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ParcelableInterruptRequest) return false

        if (id != other.id) return false
        if (stopReason != other.stopReason) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        // For example, an id hash of h and a stopReason of 3 give 31*h + 3.
        result = 31 * result + stopReason
        return result
    }

    override fun toString(): String {
        return "ParcelableInterruptRequest(id=$id, stopReason=$stopReason)"
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ParcelableInterruptRequest> = TypedParcelCreator(2)
    }
}
