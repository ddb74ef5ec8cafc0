/*
 * Rebuilds a DraftEditText from a Parcel by reading a string, with null becoming empty, then an
 * int, so the writer must use that order.
 */
package com.alvatia.public_classes

import android.os.Parcel
import android.os.Parcelable

class ParcelCreator : Parcelable.Creator<DraftEditText> {
    override fun createFromParcel(parcel: Parcel): DraftEditText {
        return DraftEditText(
            parcel.readString() ?: "",
            parcel.readInt()
        )
    }

    override fun newArray(size: Int): Array<DraftEditText?> {
        return arrayOfNulls(size)
    }
}
