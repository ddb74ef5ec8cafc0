/*
 * A failed draft-edit result that compares by value on its three fields, prints them in toString
 * and writes them to a Parcel after a leading tag value.
 */
package com.alvatia.public_classes

import android.os.Parcel

/**
 * Failure result carrying the index of the failed batch, the applied ids and the error message.
 */
internal class BatchFailure(
    val errorMessage: String,
    val failedBatchIndex: Int,
    val appliedIds: List<String>
) : DraftEditResult() {

    override fun equals(other: Any?): Boolean {
        // The same reference is equal at once; otherwise the type and all three fields must match.
        if (this !== other) {
            return other is BatchFailure &&
                    this.failedBatchIndex == other.failedBatchIndex &&
                    this.appliedIds == other.appliedIds &&
                    this.errorMessage == other.errorMessage
        }
        return true
    }

    override fun hashCode(): Int {
        // This expands to message + ids*31 + index*961, so it uses the same three fields as
        // equals.
        return this.errorMessage.hashCode() + (this.appliedIds.hashCode() + Integer.hashCode(
            this.failedBatchIndex
        ) * 31) * 31
    }

    override fun toString(): String {
        return "Failure(failedBatchIndex=" + this.failedBatchIndex + ", appliedIds=" + this.appliedIds + ", errorMessage=" + this.errorMessage + ')'
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The leading 1 comes before the fields, which follow as index, ids, then message; a
        // reader must read them in exactly this order.
        parcel.writeInt(1)
        parcel.writeInt(this.failedBatchIndex)
        parcel.writeStringList(this.appliedIds)
        parcel.writeString(this.errorMessage)
    }
}
