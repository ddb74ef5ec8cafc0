/*
 * Lets Android rebuild BoundaryPosition objects from a Parcel and create null-filled arrays of
 * them of a requested size.
 */
package com.alvatia.public_classes

import android.os.Parcel
import android.os.Parcelable

class ParcelableCreator : Parcelable.Creator<BoundaryPosition> {
    override fun createFromParcel(parcel: Parcel): BoundaryPosition {
        return BoundaryPosition(parcel)
    }

    override fun newArray(size: Int): Array<BoundaryPosition?> {
        return arrayOfNulls(size)
    }
}
